/*
 * Runs grpc-goto on keys of a GRPC request body and checks which proto element each key leads to,
 * printed as its kind, name, file position and text.
 */
package com.intellij.grpc.json;

import com.intellij.grpc.GrpcTestProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.grpc.GrpcTestProject.place;
import static com.intellij.grpc.GrpcTestProject.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GrpcRequestBodyGotoDeclarationHandlerTest {
  @TempDir
  Path folder;

  @Test
  void keysOfTheBodyGoToTheirFields() throws Exception {
    GrpcTestProject project = new GrpcTestProject(folder);
    project.write("shapes.proto", GrpcJsonSchemaProviderFactoryTest.PROTO);
    Path http = project.write("draw.http", """
      GRPC localhost:50051/demo.Shapes/Draw

      {"tags": ["a"], "counts": {"k": 1}, "circle": {"radius": 2}, "label": "x", "nope": 0}
      """);
    assertEquals("PbSimpleField tags at shapes.proto:10:3: repeated string tags = 1;\n", run("grpc-goto", http.toString(), place(http, "\"t|ags\"")));
    assertEquals("PbMapField counts at shapes.proto:11:3: map<string, int32> counts = 2;\n",
                 run("grpc-goto", http.toString(), place(http, "\"c|ounts\"")));
    // A key nested in the circle object leads to the field of the Circle message.
    assertEquals("PbSimpleField radius at shapes.proto:21:18: float radius = 1;\n", run("grpc-goto", http.toString(), place(http, "\"r|adius\"")));
    // A oneof member is reached directly by its name, like any other field.
    assertEquals("PbSimpleField label at shapes.proto:15:5: string label = 5;\n", run("grpc-goto", http.toString(), place(http, "\"l|abel\"")));
    // An unknown key has no target, so the key token itself in the injected JSON is printed.
    assertEquals("LeafPsiElement at injected:1:76: \"nope\"\n", run("grpc-goto", http.toString(), place(http, "\"n|ope\"")));
  }
}
