/*
 * Checks how a scratch Go file is built when a module is chosen as its context. scratch() writes a
 * module example.com/shop with a money package and a scratch price.go that imports it, then points
 * idea.scratch.path at the scratches folder. scratch.context names the chosen module, and clear()
 * removes both properties after each test. With a context set, go build gets an -overlay JSON file
 * that points go.mod and go.sum at the module's own files, and the program prints 300 from
 * money.Cents(3).
 */
package com.selradex.execution.scratch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.selradex.GoTestFiles.run;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoScratchRunConfigurationExtensionTest {
  @TempDir
  Path folder;

  private String scratch() throws Exception {
    write(folder, "shop/go.mod", "module example.com/shop\n\ngo 1.19\n", "shop/money/money.go", "package money\n\nfunc Cents(d int) int { return d * 100 }\n",
          "scratches/price.go", "package main\n\nimport \"example.com/shop/money\"\n\nfunc main() { println(money.Cents(3)) }\n");
    // run calls the runner inside this JVM, so a system property reaches it directly.
    System.setProperty("idea.scratch.path", folder.resolve("scratches").toString());
    return folder.resolve("scratches/price.go").toString();
  }

  @AfterEach
  void clear() {
    System.clearProperty("idea.scratch.path");
    System.clearProperty("scratch.context");
  }

  @Test
  void aScratchFileBuildsWithTheOverlayOfTheModuleChosenAsItsContext() throws Exception {
    String scratch = scratch();
    String shop = folder.resolve("shop").toString();
    // Without scratch.context, the build is a plain go build of the file. The regex accepts any go
    // path and output binary, and it still expects 300.
    String plain = run("run", shop, "GoApplicationRunConfiguration", "file", scratch);
    assertTrue(plain.matches("(?s)\\S+/bin/go build -o \\S+ " + scratch + "\n\\S+\n300\nProcess finished with exit code 0\n"), plain);
    System.setProperty("scratch.context", "example.com/shop");
    String out = run("run", shop, "GoApplicationRunConfiguration", "file", scratch);
    // The overlay file name is overlay_for_ plus the module path with its slash turned into two
    // underscores, so example.com/shop gives example.com__shop, followed by a suffix of word
    // characters.
    Matcher overlay = Pattern.compile("/bin/go build -overlay (\\S+/overlay_for_example.com__shop_\\w+\\.json) -o \\S+ " + scratch + "\n\\S+\n300\n").matcher(out);
    assertTrue(overlay.find(), out);
    // The overlay maps go.mod and go.sum onto the module's own files, so the scratch builds as if
    // it were inside the module.
    assertEquals("{\n  \"Replace\": {\n    \"go.mod\": \"" + shop + "/go.mod\",\n    \"go.sum\": \"" + shop + "/go.sum\"\n  }\n}", Files.readString(Path.of(overlay.group(1))));
  }

  @Test
  void theBuildWithAModulesOverlayRunsInTheModulesFolderBelowTheProjects() throws Exception {
    String scratch = scratch();
    System.setProperty("scratch.context", "example.com/shop");
    // Here the project is the folder above shop, yet the overlay build still succeeds and prints
    // 300.
    String out = run("run", folder.toString(), "GoApplicationRunConfiguration", "file", scratch);
    assertTrue(out.contains("/overlay_for_example.com__shop_") && out.endsWith("\n300\nProcess finished with exit code 0\n"), out);
  }

  @Test
  void theScratchesFolderAsATargetGetsANotification() throws Exception {
    scratch();
    System.setProperty("scratch.context", "example.com/shop");
    // A directory target of scratch files gets a notification instead of a build with an overlay,
    // even though a context is set.
    String out = run("run", folder.resolve("shop").toString(), "GoApplicationRunConfiguration", "directory", folder.resolve("scratches").toString());
    assertTrue(out.contains("\nnotification: The scratch file cannot run in a module's context: 'scratches' runs a directory of scratch files: " +
                            "only a file kind runs in the context of a module\n") && !out.contains("-overlay"), out);
  }
}
