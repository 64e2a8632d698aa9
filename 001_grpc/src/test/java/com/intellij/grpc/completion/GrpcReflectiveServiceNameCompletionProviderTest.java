/*
 * Checks completion in request targets against a live greeter server and a local .proto file. An
 * empty path offers services from both sources, and a service followed by a slash offers its
 * methods.
 */
package com.intellij.grpc.completion;

import com.intellij.grpc.GrpcTestProject;
import io.grpc.Server;
import loopback.GreeterServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.grpc.GrpcTestProject.place;
import static com.intellij.grpc.GrpcTestProject.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GrpcReflectiveServiceNameCompletionProviderTest {
  @TempDir
  Path folder;

  @Test
  void servicesAndMethodsFromLocalProtosAndReflection() throws Exception {
    // Port 0 lets the server pick a free port, which getPort reads back.
    Server server = GreeterServer.start(0);
    try {
      GrpcTestProject project = new GrpcTestProject(folder);
      project.write("clock.proto", "syntax = \"proto3\";\npackage time;\nservice Clock { rpc Now (Empty) returns (Empty); rpc Nap (Empty) returns (Empty); }\n"
                                   + "message Empty {}\n");
      Path http = project.write("calls.http", "GRPC localhost:" + server.getPort() + "/\n###\nGRPC localhost:" + server.getPort()
                                              + "/demo.Greeter/\n###\nGRPC localhost:" + server.getPort() + "/time.Clock/N\n");
      // Each service line is its name, a tab and its package; Greeter comes from the server and
      // Clock from clock.proto.
      assertEquals("Greeter\tdemo\nClock\ttime\n", run("complete", http.toString(), place(http, "/|\n###")));
      assertEquals("SayHello\n", run("complete", http.toString(), place(http, "Greeter/|")));
      assertEquals("Now\nNap\n", run("complete", http.toString(), place(http, "Clock/N|")));
    }
    finally {
      // shutdownNow runs even when an assertion fails, so the server does not outlive the test.
      server.shutdownNow();
    }
  }
}
