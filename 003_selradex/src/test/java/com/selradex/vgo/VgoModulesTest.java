/*
 * Drives the command runner against Go modules written into a JUnit temp folder. Each test calls
 * run with a command such as open, crc, go-version, inspect, apply or rename. It then compares the
 * printed text or the files left on disk. The app helper lays out the shared case: a module that
 * replaces one dependency by a nested folder and another by a sibling folder. A test that sets a
 * system property clears it in a finally block.
 */
package com.selradex.vgo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.vgo.VgoTestModules.REGISTRY;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class VgoModulesTest {
  /**
   * The tenth line of this text replaces lib and the twelfth replaces util, which is where the
   * 10:1 and 12:1 positions below come from. Lib points inside app and util beside it.
   */
  private static final String APP_MOD = "module example.com/app\n\ngo 1.17\n\nrequire (\n\texample.com/lib v0.0.0\n\texample.com/util v0.0.0\n)\n\n" +
                                        "replace example.com/lib => ./lib\n\nreplace example.com/util => ../util\n";

  @TempDir
  Path folder;

  /**
   * Lib declares go 1.19, while util declares no go version, which the go-version test relies on.
   */
  private String app() throws Exception {
    write(folder, "app/go.mod", APP_MOD, "app/main.go", "package main\n\nfunc main() {}\n",
          "app/lib/go.mod", "module example.com/lib\n\ngo 1.19\n", "util/go.mod", "module example.com/util\n");
    return folder.resolve("app").toString();
  }

  @Test
  void standaloneModulesWithReplacedDependenciesAndTheirLibraries() throws Exception {
    // The VgoModFilesLibrary line is blanked before comparing, so only its presence is checked.
    // Lib is listed both as a dependency and as a module because its folder lies inside app.
    assertEquals("""
                   library Go Modules <example.com/app>: [%s]
                   library Go Modules <example.com/lib>: []
                   library VgoModFilesLibrary: []
                   module example.com/app (go 1.17) at .
                     dependency example.com/lib v0.0.0 => ./lib (go 1.19) at lib
                     dependency example.com/util v0.0.0 => ../util at ../util
                   module example.com/lib (go 1.19) at lib
                   """.formatted(folder.resolve("util")), run("open", app(), REGISTRY).replaceAll("library VgoModFilesLibrary: .*", "library VgoModFilesLibrary: []"));
  }

  @Test
  void goWorkWithTwoModulesIsOneWorkspace() throws Exception {
    write(folder, "go.work", "go 1.19\n\nuse (\n\t./a\n\t./b\n)\n", "a/go.mod", "module example.com/a\n\ngo 1.19\n", "b/go.mod", "module example.com/b\n");
    assertEquals("workspace go.work\n  module example.com/a (go 1.19) at a\n  module example.com/b at b\n",
                 run("open", folder.toString(), REGISTRY).replaceAll("library .*\n", ""));
  }

  @Test
  void checksumIgnoresWhitespaceAndCommentsButNotIndirect() throws Exception {
    String goMod = app() + "/go.mod";
    String crc = run("crc", goMod);
    // A leading comment, extra blank lines and spaces in place of tabs must not change the
    // checksum.
    Files.writeString(Path.of(goMod), "// comment\n" + APP_MOD.replace("\n\n", "\n\n\n").replace("\t", "    "));
    assertEquals(crc, run("crc", goMod));
    // An indirect comment, unlike other comments, must change it.
    Files.writeString(Path.of(goMod), APP_MOD.replace("util v0.0.0\n", "util v0.0.0 // indirect\n"));
    assertNotEquals(crc, run("crc", goMod));
    Files.writeString(Path.of(goMod), APP_MOD.replace("go 1.17", "go 1.18"));
    assertNotEquals(crc, run("crc", goMod));
    assertEquals("not a settings file\n", run("crc", folder.resolve("app/main.go").toString()));
  }

  @Test
  void targetVersionIsTheGoDirectiveElseFromTheSdk() throws Exception {
    assertEquals("VgoTargetSdkVersionProvider: 1.17\n", run("go-version", app() + "/main.go"));
    write(folder, "util/util.go", "package util\n");
    // Util's go.mod has no go directive, so the version falls back to the SDK's, here 1.16.
    assertEquals("VgoTargetSdkVersionProvider: 1.16\n", run("go-version", folder.resolve("util/util.go").toString()));
  }

  @Test
  void replaceInsideTheProjectMovesToANewGoWorkAndResyncs() throws Exception {
    String goMod = app() + "/go.mod";
    String fix = "Add example.com/lib to the workspace";
    // Only lib's replacement is flagged, because util lies outside the opened folder; the fix is
    // listed twice.
    assertEquals("10:1 The replaced module can be a module of a go.work workspace [" + fix + ", " + fix + "]\n", run("inspect", goMod));
    String workspace = "workspace go.work\n  module example.com/app (go 1.17) at .\n  module example.com/lib (go 1.19) at lib\n";
    // The output starts with go.mod unchanged, and dependency lines are stripped so that only the
    // new workspace of app and lib is compared.
    assertEquals(APP_MOD + workspace, run("apply", goMod, "10:1", fix, REGISTRY).replaceAll("  dependency .*\n", ""));
    // The new go.work is written beside app's go.mod with go 1.19, as lib declares, not app's
    // 1.17.
    assertEquals("go 1.19\n\nuse (\n\t.\n\tlib\n)\n", Files.readString(folder.resolve("app/go.work")));
    assertEquals("", run("inspect", goMod));

    // the legacy scheduler sees the new go.work from its creation event
    Files.delete(folder.resolve("app/go.work"));
    System.setProperty("go.modules.enable.legacy.go.list.scheduler", "true");
    try {
      assertEquals(APP_MOD + workspace, run("apply", goMod, "10:1", fix, REGISTRY).replaceAll("  dependency .*\n", ""));
    }
    finally {
      System.clearProperty("go.modules.enable.legacy.go.list.scheduler");
    }
  }

  @Test
  void severalUseDirectivesMergeIntoOneBlock() throws Exception {
    write(folder, "go.work", "go 1.19\n\nuse ./a\n\nuse (\n\t./b\n)\n", "a/go.mod", "module a\n", "b/go.mod", "module b\n");
    String goWork = folder.resolve("go.work").toString();
    String message = "WEAK_WARNING: Several use directives: they can be one block [Merge use directives]\n";
    assertEquals("3:1 " + message + "5:1 " + message, run("inspect", goWork));
    assertEquals("go 1.19\n\nuse (\n\t./a\n\t./b\n)\n", run("apply", goWork, "5:1", "Merge use directives"));
  }

  @Test
  void aReplacedSiblingModuleIsInTheProjectOpenedOnTheParentFolder() throws Exception {
    String goMod = app() + "/go.mod";
    System.setProperty("project.folder", folder.toString());
    try {
      // Setting project.folder to the parent brings util into the project. The report at 12:1,
      // after the skipped first line, then offers a fix for all replaced modules and one for util
      // alone.
      assertEquals("12:1 The replaced module can be a module of a go.work workspace [Add all replaced modules to the workspace, " +
                   "Add example.com/util to the workspace]\n", run("inspect", goMod).lines().skip(1).findFirst().orElse("") + "\n");
    }
    finally {
      System.clearProperty("project.folder");
    }
  }

  @Test
  void renameOfTheModuleDirective() throws Exception {
    assertEquals("Rename example.com/app to example.com/shop\n--- go.mod\n" + APP_MOD.replace("example.com/app", "example.com/shop"),
                 run("rename", app() + "/go.mod", "1:9", "example.com/shop"));
  }
}
