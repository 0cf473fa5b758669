package lanvelix.library.unity.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the licence server, which can't be had here: an HTTP server on 127.0.0.1 that
 * refuses every request with 403 and a JSON error body, and records what it was asked.
 */
public final class LicenseServer implements AutoCloseable {

  /** What one request asked for. */
  public static final class Request {
    public final String method;
    public final String path;
    public final String authorization;

    Request(String method, String path, String authorization) {
      this.method = method;
      this.path = path;
      this.authorization = authorization;
    }
  }

  private static final byte[] REFUSAL = ("{\"error\":{\"code\":403,"
      + "\"message\":\"The caller does not have permission\",\"status\":\"PERMISSION_DENIED\"}}")
      .getBytes(StandardCharsets.UTF_8);

  public final List<Request> requests = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  /** Starts on a free port of 127.0.0.1. */
  public LicenseServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
          exchange.getRequestHeaders().getFirst("Authorization")));
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      exchange.sendResponseHeaders(403, REFUSAL.length);
      try (OutputStream body = exchange.getResponseBody()) {
        body.write(REFUSAL);
      }
    });
    server.start();
  }

  /** The root URL to give the client, e.g. through the bytebot.rootUrl system property. */
  public String rootUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
