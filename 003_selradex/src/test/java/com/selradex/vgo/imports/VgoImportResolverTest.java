/*
 * Checks what import paths and identifiers resolve to. Each test writes modules into a temp folder
 * and calls run with resolve and a line:column position. The output names the target's class, name
 * and place, plus its type where it has one. The first test covers the SDK, the module's own
 * packages, a replaced dependency and a go.work workspace; the second covers vendor folders.
 */
package com.selradex.vgo.imports;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoImportResolverTest {
  @TempDir
  Path folder;

  @Test
  void importsResolveToTheSdkTheModuleItsReplacedDependenciesAndWorkspaceModules() throws Exception {
    // app replaces lib by ../lib, and lib's Twice is generic over ~int, so its resolved type
    // prints as func(T) T.
    write(folder, "lib/go.mod", "module example.com/lib\n\ngo 1.19\n",
          "lib/lib.go", "package lib\n\nfunc Twice[T ~int](v T) T { return 2 * v }\n",
          "app/go.mod", "module example.com/app\n\ngo 1.19\n\nrequire example.com/lib v0.0.0\n\nreplace example.com/lib => ../lib\n",
          "app/util/util.go", "package util\n\nconst Name = \"util\"\n", "app/main.go", """
      package main

      import (
      	"fmt"
      	"example.com/app/util"
      	"example.com/lib"
      )

      func main() { fmt.Println(util.Name, lib.Twice(2)) }
      """);
    String main = folder.resolve("app/main.go").toString();
    assertTrue(run("resolve", main, "4:3").startsWith("PsiDirectory fmt at "));
    assertEquals("GoConstDefinitionImpl Name at util.go:3:7\ntype: untyped string\n", run("resolve", main, "9:32"));
    assertEquals("GoFunctionDeclarationImpl Twice at lib.go:3:6\ntype: func(T) T\n", run("resolve", main, "9:43"));
    // The replaced import resolves to lib's folder outside app; toRealPath makes the expected path
    // match with any symlink in the temp path resolved.
    assertTrue(run("resolve", main, "6:15").startsWith("PsiDirectory lib at " + folder.toRealPath().resolve("lib")));

    // cli imports api with no require or replace, so only the go.work use list links the two.
    write(folder, "work/go.work", "go 1.19\n\nuse (\n\t./api\n\t./cli\n)\n", "work/api/go.mod", "module example.com/api\n\ngo 1.19\n",
          "work/api/api.go", "package api\n\nconst Version = \"v1\"\n", "work/cli/go.mod", "module example.com/cli\n\ngo 1.19\n",
          "work/cli/main.go", "package main\n\nimport \"example.com/api\"\n\nvar _ = api.Version\n");
    String cli = folder.resolve("work/cli/main.go").toString();
    assertEquals("GoConstDefinitionImpl Version at api.go:3:7\ntype: untyped string\n", run("resolve", cli, "5:14"));

    // a path that the dependency lacks stays unresolved, though the project's folder holds it
    write(folder, "app/example.com/lib/missing/m.go", "package missing\n", "app/other.go", "package main\n\nimport \"example.com/lib/missing\"\n");
    // Column 26 lies in the last path element, which is printed as unresolved.
    assertTrue(run("resolve", folder.resolve("app/other.go").toString(), "3:26").startsWith("unresolved: missing\n"));
  }

  @Test
  void aModuleOfGo114WithVendorModulesTxtImportsFromVendor() throws Exception {
    // modules.txt records lib together with its ../lib replacement, and a copy of lib sits under
    // vendor.
    write(folder, "lib/go.mod", "module example.com/lib\n", "lib/lib.go", "package lib\n",
          "app/vendor/modules.txt", "# example.com/lib v0.0.0 => ../lib\n## explicit\nexample.com/lib\n",
          "app/vendor/example.com/lib/lib.go", "package lib\n", "app/main.go", "package main\n\nimport \"example.com/lib\"\n");
    String main = folder.resolve("app/main.go").toString();
    // With go 1.14 the import resolves into vendor, and with go 1.13 to the replacement folder;
    // the version is passed as the failure message.
    for (String version : new String[]{"1.14", "1.13"}) {
      write(folder, "app/go.mod", "module example.com/app\n\ngo " + version + "\n\nrequire example.com/lib v0.0.0\n\nreplace example.com/lib => ../lib\n");
      Path expected = version.equals("1.14") ? folder.toRealPath().resolve("app/vendor/example.com/lib") : folder.toRealPath().resolve("lib");
      assertTrue(run("resolve", main, "3:22").startsWith("PsiDirectory lib at " + expected + "\n"), version);
    }
    // with no replace, go list cannot find the dependency offline: the go directive is read from go.mod
    write(folder, "app/go.mod", "module example.com/app\n\ngo 1.16\n\nrequire example.com/lib v0.0.0\n");
    // As with 1.14, go 1.16 leads into vendor.
    assertTrue(run("resolve", main, "3:22").startsWith("PsiDirectory lib at " + folder.toRealPath().resolve("app/vendor/example.com/lib") + "\n"));
  }
}
