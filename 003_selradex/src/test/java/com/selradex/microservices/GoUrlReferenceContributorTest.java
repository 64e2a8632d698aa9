/*
 * Tests references from Go string literals. URL paths and authorities in a client module resolve
 * to a route declared in a server module of the same go.work workspace. An HTTP method, a header
 * name and a MIME type refer to themselves. The references subcommand prints, for a caret, each
 * reference's class, text, context and target.
 */
package com.selradex.microservices;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoUrlReferenceContributorTest {
  @TempDir
  Path folder;

  @Test
  void clientStringsReferToServerRoutesHeadersMethodsAndMimeTypes() throws Exception {
    // The workspace joins both modules, so the client's URLs can reach the server's route.
    Files.writeString(folder.resolve("go.work"), "go 1.19\n\nuse (\n\t./client\n\t./server\n)\n");
    Files.createDirectories(folder.resolve("server"));
    Files.createDirectories(folder.resolve("client"));
    String server = Files.writeString(folder.resolve("server/main.go"), """
      package main

      import "net/http"

      func main() {
      	http.HandleFunc("/users", nil)
      	http.ListenAndServe(":8080", nil)
      }
      """).toString();
    String client = Files.writeString(folder.resolve("client/main.go"), """
      package main

      import "net/http"
      import "net/url"
      func main() {
      	req, _ := http.NewRequest("POST", "http://localhost:8080/users", nil)
      	req.Header.Set("Content-Type", "application/json")
      	http.Get("http://localhost:8080/orders?page=2")
      	_ = url.URL{Host: "localhost:8080", Path: "/users"}
      }
      """).toString();
    String route = "GoStringLiteralImpl at main.go:6:18: \"/users\"";
    // On the path part, the reference takes its scheme and authority from the URL, and the whole
    // URL also gets a web reference.
    assertEquals("UrlPathReference /users /users schemes=[http] authorities=[localhost:8080] methods=[] -> " + route + "\n" +
                 "WebReference http://localhost:8080/users -> itself\n", run("references", client, "6:59"));
    // On the authority part, the reference resolves to the same route.
    assertEquals("AuthorityReference localhost:8080 -> " + route + "\nWebReference http://localhost:8080/users -> itself\n",
                 run("references", client, "6:44"));
    assertEquals("HttpMethodReference POST -> itself\n", run("references", client, "6:29"));
    assertEquals("HttpHeaderReference Content-Type -> itself\n", run("references", client, "7:18"));
    assertEquals("MimeTypeReference application/json -> itself\n", run("references", client, "7:34"));
    // No route declares /orders, and the query string is not part of the path.
    assertEquals("UrlPathReference /orders /orders schemes=[http] authorities=[localhost:8080] methods=[] -> unresolved\n" +
                 "WebReference http://localhost:8080/orders?page=2 -> itself\n", run("references", client, "8:34"));
    // the server's own authority, without a host, is this machine's
    assertEquals("AuthorityReference :8080 -> " + route + "\n", run("references", server, "7:23"));
    // The Path field of a url.URL literal yields no authority and both schemes, yet it still
    // resolves.
    assertEquals("UrlPathReference /users /users schemes=[http, https] authorities=[] methods=[] -> " + route + "\n", run("references", client, "9:46"));
    // the route's own URL-path context, as its reference and as the SEM element of the URL-path inlays
    String context = "/users schemes=[http, https] authorities=[localhost:8080] methods=[CONNECT, DELETE, GET, HEAD, OPTIONS, PATCH, POST, PUT, TRACE]";
    // The route declared by HandleFunc lists every HTTP method, and its authority comes from the
    // ListenAndServe call in the same file.
    assertEquals("UrlPathReference /users " + context + " -> itself\nURL path declaration: " + context + "\n", run("references", server, "6:19"));
  }
}
