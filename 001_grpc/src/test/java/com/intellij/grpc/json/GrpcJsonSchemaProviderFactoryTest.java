/*
 * Builds the JSON schema for a GRPC request body through the grpc-schema subcommand and checks it
 * with Jackson pointers. The helper writes the proto and a call, points into the body, takes the
 * schema file name from the first output line and parses the rest. One test covers each field kind
 * of a request message, and the other follows a cycle of messages back to the root.
 */
package com.intellij.grpc.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.grpc.GrpcTestProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.intellij.grpc.GrpcTestProject.place;
import static com.intellij.grpc.GrpcTestProject.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GrpcJsonSchemaProviderFactoryTest {
  static final String PROTO = """
    syntax = "proto3";
    package demo;

    service Shapes {
      rpc Draw (Scene) returns (Scene);
      rpc Loop (A) returns (A);
    }

    message Scene {
      repeated string tags = 1;
      map<string, int32> counts = 2;
      Color color = 3;
      oneof shape {
        Circle circle = 4;
        string label = 5;
      }
      int64 big = 6;
      map<string, int64> sizes = 7;
    }

    message Circle { float radius = 1; map<string, string> counts = 2; }

    enum Color { RED = 0; BLUE = 2; }

    message A { B b = 1; }
    message B { C c = 1; }
    message C { A a = 1; repeated C children = 2; }
    """;

  @TempDir
  Path folder;

  private JsonNode schema(String method) throws Exception {
    GrpcTestProject project = new GrpcTestProject(folder);
    project.write("shapes.proto", PROTO);
    Path http = project.write("call.http", "GRPC localhost:50051/demo.Shapes/" + method + "\n\n{\"x\": 1}\n");
    String[] output = run("grpc-schema", http.toString(), place(http, "{|\"x\"")).split("\n", 2);
    // The file name is the request type's qualified name plus _schema.json: Draw takes Scene and
    // Loop takes A.
    assertEquals("demo." + (method.equals("Draw") ? "Scene" : "A") + "_schema.json", output[0]);
    return new ObjectMapper().readTree(output[1]);
  }

  @Test
  void fieldKindsOfTheRequestMessage() throws Exception {
    JsonNode schema = schema("Draw");
    JsonNode properties = schema.get("properties");
    assertEquals("{\"id\":\"demo.Scene/tags\",\"type\":\"string\"}", properties.at("/tags/items").toString());
    assertEquals("array", properties.at("/tags/type").asText());
    // In a JSON pointer ~1 stands for a slash, so demo.Scene~1counts names the definition
    // demo.Scene/counts.
    assertEquals("#/definitions/demo.Scene~1counts", properties.at("/counts/$ref").asText());
    assertEquals("{\"id\":\"demo.Scene/counts\",\"type\":\"object\",\"additionalProperties\":{\"type\":\"integer\"}}",
                 schema.at("/definitions/demo.Scene~1counts").toString());
    assertEquals("string", schema.at("/definitions/demo.Circle~1counts/additionalProperties/type").asText());
    // The $ref begins with #, which substring(1) drops to make a pointer; int64 map values are
    // typed string.
    assertEquals("string", schema.at(properties.at("/sizes/$ref").asText().substring(1) + "/additionalProperties/type").asText());
    // Names come before numbers, each in declaration order.
    assertEquals("[\"RED\",\"BLUE\",0,2]", properties.at("/color/enum").toString());
    assertEquals("#/definitions/demo.Circle", properties.at("/circle/oneOf/0/$ref").asText());
    assertEquals("number", schema.at("/definitions/demo.Circle/properties/radius/oneOf/0/type").asText());
    assertEquals("string", properties.at("/label/oneOf/0/type").asText());
    // An int64 is a string in the proto3 JSON mapping, and null is allowed as the second variant.
    assertEquals("string", properties.at("/big/oneOf/0/type").asText());
    assertEquals("null", properties.at("/big/oneOf/1/type").asText());
    // The shape oneof becomes one condition under allOf: circle alone, label alone, or neither.
    assertEquals("[{\"required\":[\"circle\"]},{\"required\":[\"label\"]},{\"not\":{\"anyOf\":[{\"required\":[\"circle\"]},{\"required\":[\"label\"]}]}}]",
                 schema.at("/allOf/0/oneOf").toString());
  }

  @Test
  void cyclicMessagesShareTheRootDefinitions() throws Exception {
    JsonNode schema = schema("Loop");
    List<String> definitions = new ArrayList<>();
    schema.get("definitions").fieldNames().forEachRemaining(definitions::add);
    // The root message A gets no definition of its own; B and C are defined once each, in the
    // order they are first reached.
    assertEquals(List.of("demo.B", "demo.C"), definitions);
    assertEquals("#/definitions/demo.B", schema.at("/properties/b/oneOf/0/$ref").asText());
    assertEquals("#/definitions/demo.C", schema.at("/definitions/demo.B/properties/c/oneOf/0/$ref").asText());
    // The cycle back to A points at the root, #/.
    assertEquals("#/", schema.at("/definitions/demo.C/properties/a/oneOf/0/$ref").asText());
    assertEquals("#/definitions/demo.C", schema.at("/definitions/demo.C/properties/children/items/$ref").asText());
    // Every $ref must resolve, and "#/" maps to the empty pointer, which is the whole document.
    for (JsonNode ref : schema.findValues("$ref")) {
      String pointer = ref.asText().substring(1);
      assertTrue(!schema.at(pointer.equals("/") ? "" : pointer).isMissingNode(), ref.asText());
    }
  }
}
