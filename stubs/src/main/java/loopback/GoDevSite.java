// Stand-in server: a local replacement of the Go website (go.dev) over HTTPS. It serves the language specification
// (/ref/spec) and the memory model (/ref/mem) from the HTML files of Debian's golang-1.19-doc, and answers the other
// pages of the site's documentation and blog (/doc/NAME, /blog/NAME), which that package lacks, with a page that
// names them; any other path is not found.
package loopback;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;

public final class GoDevSite {
  public static final File DOC_FOLDER = new File("/usr/share/doc/golang-1.19-doc/html");
  private static final Map<String, String> DOC_FILES = Map.of("/ref/spec", "go_spec.html", "/ref/mem", "go_mem.html");

  /** Starts the site on 127.0.0.1:port with the key and certificate of a PKCS12 key store. */
  public static HttpsServer start(int port, File keyStore, char[] password) throws Exception {
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(KeyStore.getInstance(keyStore, password), password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keys.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String file = DOC_FILES.get(path);
      boolean page = file != null || path.matches("/(doc|blog)/[\\w-]+");
      byte[] body = file != null ? Files.readAllBytes(new File(DOC_FOLDER, file).toPath())
                                 : ("<html><body><h1>" + (page ? path : "Not found") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(page ? 200 : 404, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }
}
