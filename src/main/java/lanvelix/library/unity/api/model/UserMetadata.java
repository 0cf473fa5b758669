package lanvelix.library.unity.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for UserMetadata.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the ByteBot API. For a detailed
 * explanation see:
 * <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 */
public class UserMetadata extends GenericJson {

  /**
   * The only field the bridge reads from the user details; it goes to Unity as customerId.
   */
  @Key
  private String customerId;

  public String getCustomerId() {
    return this.customerId;
  }

  public UserMetadata setCustomerId(String customerId) {
    this.customerId = customerId;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep this class.
   */
  @Override
  public UserMetadata set(String fieldName, Object value) {
    return (UserMetadata) super.set(fieldName, value);
  }

  @Override
  public UserMetadata clone() {
    return (UserMetadata) super.clone();
  }
}
