// Stand-in server: a local replacement of the Go website (go.dev) over HTTPS. It serves the language specification
// (/ref/spec) and the memory model (/ref/mem) from the HTML files of Debian's golang-1.19-doc, and answers the other
// pages of the site's documentation and blog (/doc/NAME, /blog/NAME), which that package lacks, with a page that
// names them; a path ending in go<version>.src.tar.gz gets the sources of the local Go SDK (go/src of the GOROOT of the
// go on the PATH) as a tar.gz when it has that version; any other path is not found.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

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
      if (path.endsWith(".src.tar.gz") && sendSources(exchange, path)) return;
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

  private static boolean sendSources(HttpExchange exchange, String path) throws IOException {
    List<String> sdk = new String(new ProcessBuilder("go", "env", "GOROOT", "GOVERSION").start().getInputStream().readAllBytes()).lines().toList();
    if (!path.endsWith("/" + sdk.get(1) + ".src.tar.gz")) return false;
    Path src = Path.of(sdk.get(0), "src").toRealPath();
    exchange.getResponseHeaders().set("Content-Type", "application/gzip");
    exchange.sendResponseHeaders(200, 0);
    try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(exchange.getResponseBody()) {{ def.setLevel(Deflater.BEST_SPEED); }});
         Stream<Path> files = Files.walk(src)) {
      tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
      for (Path file : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator) {
        tar.putArchiveEntry(new TarArchiveEntry(file.toFile(), "go/src/" + src.relativize(file)));
        Files.copy(file, tar);
        tar.closeArchiveEntry();
      }
    }
    return true;
  }
}
