// Stand-in server: a local replacement of the Go website (go.dev) over HTTPS. It serves the language specification
// (/ref/spec) and the memory model (/ref/mem) from the HTML files of Debian's golang-1.19-doc, and answers the other
// pages of the site's documentation and blog (/doc/NAME, /blog/NAME), which that package lacks, with a page that
// names them; the playground (/play/) runs, formats and shares Go code with this machine's go; a path ending in
// go<version>.src.tar.gz gets the sources of the local Go SDK (go/src of the GOROOT of the go on the PATH) as a tar.gz
// when it has that version; any other path is not found.
package loopback;

import com.google.gson.Gson;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public final class GoDevSite {
  public static final File DOC_FOLDER = new File("/usr/share/doc/golang-1.19-doc/html");
  private static final Map<String, String> DOC_FILES = Map.of("/ref/spec", "go_spec.html", "/ref/mem", "go_mem.html");
  private static final Map<String, String> SNIPPETS = new ConcurrentHashMap<>();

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
    server.createContext("/play/", GoDevSite::playground);
    server.start();
    return server;
  }

  /**
   * The playground's page (the go version of this machine as the one option after the "Go version" label), compile (the
   * form's body built and run: {Errors} or {Events, Status}), fmt ({Body} or {Error} of gofmt), share (a posted body
   * kept under the id answered) and p/ID.go (a kept body).
   */
  private static void playground(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring("/play/".length());
    String input = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, String> form = new HashMap<>();
    for (String field : input.split("&")) {
      if (field.contains("=")) form.put(field.substring(0, field.indexOf('=')), URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8));
    }
    String answer;
    if (path.isEmpty()) {
      answer = "<html><body><label>Go version</label><select><option value=\"\">Go " +
               run(null, null, "go", "env", "GOVERSION")[1].replaceFirst("go(\\d+\\.\\d+)(?s).*", "$1") + "</option></select></body></html>";
    }
    else if (path.equals("compile")) {
      File folder = Files.createTempDirectory("play").toFile();
      Files.writeString(new File(folder, "prog.go").toPath(), form.getOrDefault("body", ""));
      String[] build = run(folder, null, "go", "build", "-o", "/dev/null", "prog.go");
      String[] program = build[0].equals("0") ? run(folder, null, "go", "run", "prog.go") : null;
      new File(folder, "prog.go").delete();
      folder.delete();
      answer = new Gson().toJson(program == null ? Map.of("Errors", build[1])
                                                 : Map.of("Errors", "", "Events", List.of(Map.of("Message", program[1], "Kind", "stdout")), "Status", Integer.parseInt(program[0])));
    }
    else if (path.equals("fmt")) {
      String[] gofmt = run(null, form.getOrDefault("body", ""), "gofmt");
      answer = new Gson().toJson(gofmt[0].equals("0") ? Map.of("Body", gofmt[1], "Error", "") : Map.of("Body", "", "Error", gofmt[1].replace("<standard input>", "prog.go")));
    }
    else if (path.equals("share")) {
      answer = Integer.toHexString(input.hashCode());
      SNIPPETS.put(answer, input);
    }
    else {
      answer = SNIPPETS.get(path.replaceFirst("^p/(\\w+)\\.go$", "$1"));
    }
    byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The exit code and the output of a command run in a folder with the input. */
  private static String[] run(File folder, String input, String... command) throws IOException {
    Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
    try (OutputStream in = process.getOutputStream()) {
      if (input != null) in.write(input.getBytes(StandardCharsets.UTF_8));
    }
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    try {
      return new String[]{String.valueOf(process.waitFor()), output};
    }
    catch (InterruptedException e) {
      throw new IOException(e);
    }
  }

  private static boolean sendSources(HttpExchange exchange, String path) throws IOException {
    List<String> sdk = run(null, null, "go", "env", "GOROOT", "GOVERSION")[1].lines().toList();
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
