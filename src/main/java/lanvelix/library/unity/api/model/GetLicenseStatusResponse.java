package lanvelix.library.unity.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for GetLicenseStatusResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the ByteBot API. For a detailed
 * explanation see:
 * <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 */
public class GetLicenseStatusResponse extends GenericJson {

  /**
   * Resource name of the license status; the bridge never reads it.
   */
  @Key
  private String name;

  /**
   * License status string passed to Unity as is; when absent the bridge reports
   * "STATUS_UNDEFINED".
   */
  @Key
  private String status;

  /**
   * Nested user details; may be missing from the response, in which case customerId stays null.
   */
  @Key
  private UserMetadata user;

  public String getName() {
    return this.name;
  }

  public GetLicenseStatusResponse setName(String name) {
    this.name = name;
    return this;
  }

  public String getStatus() {
    return this.status;
  }

  public GetLicenseStatusResponse setStatus(String status) {
    this.status = status;
    return this;
  }

  public UserMetadata getUser() {
    return this.user;
  }

  public GetLicenseStatusResponse setUser(UserMetadata user) {
    this.user = user;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep this class.
   */
  @Override
  public GetLicenseStatusResponse set(String fieldName, Object value) {
    return (GetLicenseStatusResponse) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public GetLicenseStatusResponse clone() {
    return (GetLicenseStatusResponse) super.clone();
  }
}
