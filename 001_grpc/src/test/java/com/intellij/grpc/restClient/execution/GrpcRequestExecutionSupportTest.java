/*
 * Runs requests through the http subcommand against one greeter server that the tests share,
 * started before them and stopped after them. The port is passed as a variable that fills
 * {{port}}. Each request's output starts with a ### line naming it, followed by the answer or the
 * bundle's error message.
 */
package com.intellij.grpc.restClient.execution;

import com.intellij.grpc.GrpcBundle;
import com.intellij.idea.Main;
import io.grpc.Server;
import loopback.GreeterServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GrpcRequestExecutionSupportTest {
  private static Server server;

  @TempDir
  Path folder;

  @BeforeAll
  static void startServer() throws Exception {
    server = GreeterServer.start(0);
  }

  @AfterAll
  static void stopServer() {
    server.shutdownNow();
  }

  private String run(String requests, int port) throws Exception {
    Path file = Files.writeString(folder.resolve("requests.http"), requests);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Main.run(List.of("http", file.toString(), "port=" + port), new PrintStream(out, true, StandardCharsets.UTF_8));
    return out.toString(StandardCharsets.UTF_8);
  }

  @Test
  void unaryCallWithHeader() throws Exception {
    String requests = """
      GRPC localhost:{{port}}/demo.Greeter/SayHello
      x-trace: 7

      {"name": "Ann"}
      """;
    // The expected reply greets the body's name and carries the x-trace header value in its trace
    // field.
    assertEquals("### GRPC localhost:" + server.getPort() + "/demo.Greeter/SayHello\n" + """
      {
        "message": "Hello, Ann!",
        "trace": "7"
      }
      """, run(requests, server.getPort()));
  }

  @Test
  void connectionRefused() throws Exception {
    int closedPort;
    // Binding port 0 and closing the socket gives a port that most likely has nothing listening on
    // it.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    String output = run("GRPC localhost:{{port}}/demo.Greeter/SayHello\n\n{\"name\": \"Ann\"}\n", closedPort);
    // A refused connection shows the generic unknown-error message on the second line.
    assertEquals(GrpcBundle.message("reflection.rpc.unknown.error"), output.lines().toList().get(1));
  }

  @Test
  void methodOrServiceTheServerDoesNotKnow() throws Exception {
    String output = run("""
      GRPC localhost:{{port}}/demo.Greeter/SayGoodbye

      {"name": "Ann"}

      ###
      GRPC localhost:{{port}}/demo.Farewell/SayGoodbye
      """, server.getPort());
    List<String> lines = output.lines().toList();
    // An unknown method of a known service fails the descriptor lookup, while an unknown service
    // fails when the reflection answer is read.
    assertEquals(GrpcBundle.message("method.0.not.found.in.service.descriptor", "demo.Greeter.SayGoodbye"), lines.get(1));
    assertEquals(GrpcBundle.message("reflection.rpc.response.parse.error"), lines.get(3));
  }

  @Test
  void bodyThatDoesNotParse() throws Exception {
    String output = run("GRPC localhost:{{port}}/demo.Greeter/SayHello\n\n{\"name\": \n", server.getPort());
    // A truncated JSON body gives the message-building error.
    assertEquals(GrpcBundle.message("unable.to.build.message.from.provided.request.body"), output.lines().toList().get(1));
  }
}
