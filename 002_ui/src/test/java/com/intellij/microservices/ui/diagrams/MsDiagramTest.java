/*
 * Builds small Go projects in a temporary folder and checks the text the runner prints for the
 * Microservices diagram and its usage views. Each test calls module once per module, and each call
 * writes that module's .iml and main.go and keeps an entry for the project's module list. diagram
 * then writes .idea/modules.xml from every entry kept so far and runs Main.run with the given
 * arguments, with FOLDER replaced by the folder path. It returns all the printed text. The tests
 * compare that text whole, or from its first "Usages of" onward.
 */
package com.intellij.microservices.ui.diagrams;

import com.intellij.idea.Main;
import com.intellij.microservices.mq.gutters.MQLineMarkerActionsProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The Microservices diagram of a project of Go modules (listed in .idea/modules.xml), as the runner opens it: from the
 * registered provider, from the gutter actions of message-queue accesses, and the usage view of a node or an edge.
 */
class MsDiagramTest {
  /**
   * JUnit gives each test its own empty directory, so modules and modules.xml from one test never
   * reach another.
   */
  @TempDir
  Path folder;

  /**
   * Entries for modules.xml in the order module was called; they only reach the disk when diagram
   * runs.
   */
  private final List<String> modules = new ArrayList<>();

  /** A module whose one file calls the given statements in main. */
  private void module(String name, boolean testsOnly, String... statements) throws Exception {
    Files.createDirectories(folder.resolve(name));
    // The module has one source folder, its own root, and it is marked as test source when
    // testsOnly is true; the e2e module relies on this to stay out of the graph.
    Files.writeString(folder.resolve(name).resolve(name + ".iml"),
                      "<module><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\">" +
                      "<sourceFolder url=\"file://$MODULE_DIR$\" isTestSource=\"" + testsOnly + "\"/></content></component></module>");
    Files.writeString(folder.resolve(name).resolve("main.go"), "package main\n\nimport \"net/http\"\n\nfunc send(topic string) {}\n\nfunc main() {\n" +
                                                               "\t" + String.join("\n\t", statements) + "\n}\n");
    modules.add("<module filepath=\"$PROJECT_DIR$/" + name + "/" + name + ".iml\"/>");
  }

  private String diagram(String... args) throws Exception {
    // modules.xml is rewritten on every call, so modules added between two calls are all listed.
    Files.createDirectories(folder.resolve(".idea"));
    Files.writeString(folder.resolve(".idea/modules.xml"), "<project><component name=\"ProjectModuleManager\"><modules>" +
                                                           String.join("", modules) + "</modules></component></project>");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Runs in this JVM and prints into memory rather than to the console.
    Main.run(List.of(args).stream().map(arg -> arg.replace("FOLDER", folder.toString())).collect(Collectors.toList()), new PrintStream(bytes, true));
    return bytes.toString();
  }

  /**
   * orders serves /orders and /orders/status on :8080; web calls orders twice and an outside https
   * host once; billing sends to the invoices topic and calls /orders/status.
   */
  private void servicesAndClients() throws Exception {
    module("orders", false, "http.HandleFunc(\"/orders\", nil)", "http.HandleFunc(\"/orders/status\", nil)", "http.ListenAndServe(\":8080\", nil)");
    module("web", false, "http.Get(\"http://localhost:8080/orders\")", "http.Post(\"http://localhost:8080/orders\", \"text/plain\", nil)",
           "http.Get(\"https://payments.example.com/charge\")");
    module("billing", false, "send(\"invoices\")", "http.Get(\"http://localhost:8080/orders/status\")");
  }

  @Test
  void diagramOfWebservicesAndExternalAuthorities() throws Exception {
    servicesAndClients();
    // Outside hosts become nodes named by their authority, and edges carry the scheme as their
    // label; billing's send call gives no node without access arguments.
    assertEquals("""
                   Microservices diagram (editor tab):
                     Nodes:
                       orders
                       billing
                       web
                       payments.example.com
                     Edges:
                       billing -> orders: HTTP
                       web -> orders: HTTP
                       web -> payments.example.com: HTTPS
                   """, diagram("diagram", "FOLDER"));
  }

  @Test
  void graphSkipsTestsOnlyModulesAndDeclarationsAndDrawsOneEdgePerRelationship() throws Exception {
    module("orders", false, "http.HandleFunc(\"/orders\", nil)", "http.ListenAndServe(\":8080\", nil)");
    // The same request as web's, but from a test-only module, so neither e2e nor its call appears.
    module("e2e", true, "http.Get(\"http://localhost:8080/orders\")");
    // Two identical calls to /orders give one edge, /missing adds none, and http and https to
    // example.com give two edges with different labels.
    module("web", false, "http.Get(\"http://localhost:8080/orders\")", "http.Get(\"http://localhost:8080/orders\")",
           "http.Get(\"http://localhost:8080/missing\")", "http.Get(\"http://example.com/a\")", "http.Get(\"https://example.com/b\")");
    assertEquals("""
                   Microservices diagram (editor tab):
                     Nodes:
                       orders
                       web
                       example.com
                     Edges:
                       web -> orders: HTTP
                       web -> example.com: HTTP
                       web -> example.com: HTTPS
                   """, diagram("diagram", "FOLDER"));
  }

  @Test
  void gutterActionsOpenTheDiagramWithTheDestinations() throws Exception {
    servicesAndClients();
    // mailer's code also calls send, but the RECEIVE argument below makes its edge read
    // "receives", so the direction comes from the arguments.
    module("mailer", false, "send(\"invoices\")");
    // The invoices node carries a tooltip that counts the accesses passed in by kind, here one
    // receive and one send.
    String diagram = """
                       Nodes:
                         orders
                         billing
                         web
                         payments.example.com
                         invoices | <html>Receive: 1<br>Send: 1<br>Send and receive: 0<br>Forward: 0<br>Administration: 0<br>Unknown: 0</html>
                         mailer
                       Edges:
                         billing -> orders: HTTP
                         web -> orders: HTTP
                         web -> payments.example.com: HTTPS
                         billing -> invoices: sends
                         mailer -> invoices: receives
                     """;
    // Each extra argument has the form kind:destination:ACCESS@file:line:column; with them, the
    // two gutter actions are printed first, then the same diagram as a popup and as an editor tab.
    assertEquals("Gutter action: Show Microservices Diagram Popup (Show the microservices diagram with these destinations in a popup)\n" +
                 "Gutter action: Show Microservices Diagram (Open the microservices diagram with these destinations in an editor tab)\n" +
                 "Microservices diagram (popup):\n" + diagram + "Microservices diagram (editor tab):\n" + diagram,
                 diagram("diagram", "FOLDER", "kafka:invoices:SEND@billing/main.go:8:7", "kafka:invoices:RECEIVE@mailer/main.go:8:7"));
    // With no accesses, the first registered provider offers no actions.
    assertEquals(List.of(), MQLineMarkerActionsProvider.EP_NAME.getExtensionList().get(0).getActions(List.of(), null));
  }

  @Test
  void requestsOfAnEdgeInTheUsageView() throws Exception {
    servicesAndClients();
    assertEquals("""
                   Usages of web->orders:
                     HTTP
                       orders
                         web/main.go:8: http.Get("http://localhost:8080/orders")
                         web/main.go:9: http.Post("http://localhost:8080/orders", "text/plain", nil)
                   """, usages(diagram("diagram", "FOLDER", "web->orders")));
  }

  @Test
  void requestsOfANodeGroupedByTargetEndpoint() throws Exception {
    servicesAndClients();
    // Usages of a node are grouped under the node each request reaches, so the https call sits
    // under payments.example.com.
    assertEquals("""
                   Usages of web:
                     web
                       orders
                         web/main.go:8: http.Get("http://localhost:8080/orders")
                         web/main.go:9: http.Post("http://localhost:8080/orders", "text/plain", nil)
                       payments.example.com
                         web/main.go:10: http.Get("https://payments.example.com/charge")
                   """, usages(diagram("diagram", "FOLDER", "web")));
  }

  private static String usages(String output) {
    // Throws StringIndexOutOfBoundsException when no usage view was printed, because indexOf then
    // returns -1.
    return output.substring(output.indexOf("Usages of"));
  }
}
