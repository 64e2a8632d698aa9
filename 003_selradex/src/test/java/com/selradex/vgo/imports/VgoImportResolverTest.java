package com.selradex.vgo.imports;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoImportResolverTest {
  @TempDir
  Path folder;

  private Path write(String path, String text) throws Exception {
    Path file = folder.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }

  @Test
  void importsResolveToTheSdkTheModuleItsReplacedDependenciesAndWorkspaceModules() throws Exception {
    write("lib/go.mod", "module example.com/lib\n\ngo 1.19\n");
    write("lib/lib.go", "package lib\n\nfunc Twice[T ~int](v T) T { return 2 * v }\n");
    write("app/go.mod", "module example.com/app\n\ngo 1.19\n\nrequire example.com/lib v0.0.0\n\nreplace example.com/lib => ../lib\n");
    write("app/util/util.go", "package util\n\nconst Name = \"util\"\n");
    String main = write("app/main.go", """
      package main

      import (
      	"fmt"
      	"example.com/app/util"
      	"example.com/lib"
      )

      func main() { fmt.Println(util.Name, lib.Twice(2)) }
      """).toString();
    assertTrue(run("resolve", main, "4:3").startsWith("PsiDirectory fmt at "));
    assertEquals("GoConstDefinitionImpl Name at util.go:3:7\ntype: untyped string\n", run("resolve", main, "9:32"));
    assertEquals("GoFunctionDeclarationImpl Twice at lib.go:3:6\ntype: func(T) T\n", run("resolve", main, "9:43"));
    assertTrue(run("resolve", main, "6:15").startsWith("PsiDirectory lib at " + folder.toRealPath().resolve("lib")));

    write("work/go.work", "go 1.19\n\nuse (\n\t./api\n\t./cli\n)\n");
    write("work/api/go.mod", "module example.com/api\n\ngo 1.19\n");
    write("work/api/api.go", "package api\n\nconst Version = \"v1\"\n");
    write("work/cli/go.mod", "module example.com/cli\n\ngo 1.19\n");
    String cli = write("work/cli/main.go", "package main\n\nimport \"example.com/api\"\n\nvar _ = api.Version\n").toString();
    assertEquals("GoConstDefinitionImpl Version at api.go:3:7\ntype: untyped string\n", run("resolve", cli, "5:14"));
  }
}
