package com.intellij.grpc.documentation;

import com.intellij.grpc.GrpcTestProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.grpc.GrpcTestProject.place;
import static com.intellij.grpc.GrpcTestProject.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProtoDocumentationProviderTest {
  private static final String PROTO = """
    syntax = "proto3";
    package demo;

    service Greeter {
      rpc SayHello (HelloRequest) returns (stream HelloReply);
    }

    message HelloRequest {
      string name = 1;
      HelloReply previous = 2;
    }

    message HelloReply { string message = 1; }
    """;

  @TempDir
  Path folder;

  @Test
  void rpcAndServiceDocumentation() throws Exception {
    Path proto = new GrpcTestProject(folder).write("greeter.proto", PROTO);
    // On an rpc, the header links the service, then the signature links the request and reply
    // types; the stream keyword of the reply is not shown.
    assertEquals("<html><body><a href=\"psi_element://demo.Greeter\">demo.Greeter</a><br/><code>rpc </code><b><code>SayHello </code></b>"
                 + "<code>(</code><a href=\"psi_element://demo.HelloRequest\">HelloRequest</a><code>)</code><code> returns </code>"
                 + "<code>(</code><a href=\"psi_element://demo.HelloReply\">HelloReply</a><code>)</code></body></html>\n",
                 run("proto-doc", proto.toString(), place(proto, "Say|Hello")));
    // A service lists each rpc as a link, indented by four non-breaking spaces.
    assertEquals("<html><body><code>service </code><b><code>Greeter </code></b><code>(</code><br/>&nbsp;&nbsp;&nbsp;&nbsp;"
                 + "<code>rpc </code><a href=\"psi_element://demo.Greeter.SayHello\">SayHello</a><br/><code>)</code></body></html>\n",
                 run("proto-doc", proto.toString(), place(proto, "service Gr|eeter")));
  }

  @Test
  void linksInADottedPackage() throws Exception {
    // Renames the package to demo.v1 and writes the request type fully qualified with a leading
    // dot, so links must carry the dotted package.
    Path proto = new GrpcTestProject(folder).write("greeter.proto", PROTO.replace("package demo;", "package demo.v1;")
      .replace("(HelloRequest)", "(.demo.v1.HelloRequest)"));
    // greeter.proto:8:1 is where message HelloRequest starts; scalar fields stay plain code, and
    // message-typed fields become links.
    assertEquals("link target: PbMessageDefinition HelloRequest at greeter.proto:8:1\n"
                 + "<html><body><code>message </code><b><code>HelloRequest </code></b><code>(</code><br/>&nbsp;&nbsp;&nbsp;&nbsp;"
                 + "<code>string name</code><br/>&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"psi_element://demo.v1.HelloReply\">HelloReply</a><code> previous</code>"
                 + "<br/><code>)</code></body></html>\n",
                 run("proto-doc", proto.toString(), "psi_element://demo.v1.HelloRequest"));
    // The leading-dot type written in the rpc still links to its qualified name.
    assertTrue(run("proto-doc", proto.toString(), place(proto, "Say|Hello")).contains("<a href=\"psi_element://demo.v1.HelloRequest\">"));
  }
}
