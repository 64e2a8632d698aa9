package com.selradex.microservices;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoHttpEndpointsProviderTest {
  @TempDir
  Path folder;

  /**
   * Routes are the literal patterns of net/http's Handle and HandleFunc, package-level or of a ServeMux (not of a
   * function of the same name elsewhere, nor a pattern in a variable), grouped by file; the authorities come from
   * every ListenAndServe(TLS) of the project, an empty address or ":http" meaning localhost:80 and an address
   * without a colon skipped.
   */
  @Test
  void routesByFileWithTheServersAuthorities() throws Exception {
    Files.writeString(folder.resolve("server.go"), """
      package main

      import "net/http"

      func HandleFunc(pattern string, handler func(http.ResponseWriter, *http.Request)) {}

      func main() {
      	mux := http.NewServeMux()
      	mux.HandleFunc("/users", nil)
      	mux.Handle("/static/", http.FileServer(http.Dir("static")))
      	http.HandleFunc("/health", nil)
      	route := "/skipped"
      	http.Handle(route, nil)
      	HandleFunc("/local", nil)
      	go http.ListenAndServe(":8080", mux)
      	go http.ListenAndServe(":http", nil)
      	go http.ListenAndServe("8080", nil)
      	http.ListenAndServeTLS("example.com:8443", "cert.pem", "key.pem", nil)
      }
      """);
    Files.writeString(folder.resolve("other.go"), "package main\n\nfunc other() {}\n");
    String authorities = "      [http, https] [localhost:8080, localhost:80, example.com:8443] ";
    assertEquals("""
                   Go HTTP server (HTTP-Server, AVAILABLE)
                     server.go
                       * /health at 11:18
                   %1$s/health
                       * /static/ at 10:13
                   %1$s/static/
                       * /users at 9:17
                   %1$s/users
                   """.formatted(authorities), run("endpoints", folder.toString()));
  }

  @Test
  void withoutServerAnyAuthority() throws Exception {
    Files.writeString(folder.resolve("main.go"), "package main\n\nimport \"net/http\"\n\nfunc main() {\n\thttp.Handle(\"/\", nil)\n}\n");
    assertEquals("""
                   Go HTTP server (HTTP-Server, AVAILABLE)
                     main.go
                       * / at 6:14
                         [http, https] [any] /
                   """, run("endpoints", folder.toString()));
  }
}
