package com.google.api.services.bytebot.v1;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;

import java.io.IOException;

import lanvelix.library.unity.api.model.GetLicenseStatusResponse;

/**
 * Client for the ByteBot licence API.
 */
public class ByteBot extends AbstractGoogleJsonClient {

  /**
   * The API's own address; the Java system property bytebot.rootUrl points the client elsewhere.
   */
  public static final String DEFAULT_ROOT_URL = "https://bytebot.googleapis.com/";

  public ByteBot(Builder builder) {
    super(builder);
  }

  /**
   * Asks for the licence status of a resource name, e.g. "applications/demo".
   */
  public GetLicenseStatus getLicenseStatus(String name) throws IOException {
    GetLicenseStatus request = new GetLicenseStatus(this, name);
    initialize(request);
    return request;
  }

  /** GET v1/{name}: the licence status of the named resource. */
  public static class GetLicenseStatus
      extends AbstractGoogleJsonClientRequest<GetLicenseStatusResponse> {

    @Key
    private final String name;

    GetLicenseStatus(ByteBot client, String name) {
      super(client, "GET", "v1/{+name}", null, GetLicenseStatusResponse.class);
      this.name = name;
    }
  }

  public static class Builder extends AbstractGoogleJsonClient.Builder {

    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      super(transport, jsonFactory, System.getProperty("bytebot.rootUrl", DEFAULT_ROOT_URL), "",
          httpRequestInitializer, false);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public ByteBot build() {
      return new ByteBot(this);
    }
  }
}
