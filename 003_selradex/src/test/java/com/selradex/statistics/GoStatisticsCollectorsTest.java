/*
 * Tests usage collectors through the "statistics" command run on a temporary folder. Folding
 * settings are reported only where they differ from the defaults. The user-environment collector
 * reports dependency managers found by marker files, a vendor folder, imported package roots and
 * the SDK version. normalizeVersion is also called directly.
 */
package com.selradex.statistics;

import com.selradex.editor.GoFoldingSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoStatisticsCollectorsTest {
  @TempDir
  Path folder;

  /**
   * Keeps only folding lines, so output from other collectors cannot affect the comparison.
   */
  private List<String> folding() throws Exception {
    return run("statistics", folder.toString()).lines().filter(line -> line.startsWith("go.settings.folding")).toList();
  }

  @Test
  void foldingOptionsThatDifferFromTheDefaults() throws Exception {
    GoFoldingSettings settings = GoFoldingSettings.getInstance();
    assertEquals(List.of(), folding());
    settings.isOneLinePanics = false;
    try {
      assertEquals(List.of("go.settings.folding.oneLinePanics {enabled=false}"), folding());
    }
    finally {
      // GoFoldingSettings.getInstance() gives a shared object, so the default is put back even
      // when the assertion fails.
      settings.isOneLinePanics = true;
    }
  }

  @Test
  void userEnvironment() throws Exception {
    // The files are created empty; each one only has to exist, and a parent folder such as
    // lib/vendor is made first.
    for (String name : new String[]{"go.mod", "glide.lock", "build.gradle", "Godeps", "lib/vendor/modules.txt"}) {
      Files.createDirectories(folder.resolve(name).getParent());
      Files.writeString(folder.resolve(name), "");
    }
    Files.writeString(folder.resolve("lib/main.go"), """
      package main

      import (
      	"fmt"
      	"net/http/httptest"
      	"github.com/stretchr/testify/assert"
      	"github.com/someone/private"
      	ctx "golang.org/x/net/context"
      )
      """);
    String prefix = "go.user.environment.";
    List<String> lines = run("statistics", folder.toString()).lines().filter(line -> line.startsWith(prefix)).toList();
    // Imports come sorted by path, and non-standard ones are cut to their repository root (for
    // example .../testify/assert becomes github.com/stretchr/testify). github.com/someone/private
    // is not reported at all.
    assertEquals(List.of(prefix + "dependency.manager {dependency_manager_name=Glide}",
                         prefix + "dependency.manager {dependency_manager_name=GoGradle}",
                         prefix + "dependency.manager {dependency_manager_name=vgo}",
                         prefix + "has.vendor {enabled=true}",
                         prefix + "package.import {package_import_path=fmt, is_std_package_import=true}",
                         prefix + "package.import {package_import_path=github.com/stretchr/testify, is_std_package_import=false}",
                         prefix + "package.import {package_import_path=golang.org/x/net, is_std_package_import=false}",
                         prefix + "package.import {package_import_path=net/http/httptest, is_std_package_import=true}"),
                 lines.subList(0, 8));
    // the SDK that GOROOT or the PATH gives, when there is one
    assertTrue(lines.subList(8, lines.size()).stream().allMatch(line -> line.matches(prefix + "sdk \\{sdk_version=1\\.\\d+\\S*, sdk_major_version=1\\.\\d+}")));
  }

  @Test
  void sdkVersionsAreNormalized() {
    // Patch releases and beta or rc suffixes stay. Text after a space is dropped, a fourth
    // component is cut, a devel build becomes "devel", and anything unparsable becomes "other".
    String[][] cases = {{"1.21.3", "1.21.3"}, {"1.22beta1", "1.22beta1"}, {"1.22rc2 X:boringcrypto", "1.22rc2"}, {"1.2.3.4", "1.2.3"},
      {"devel go1.23-abc", "devel"}, {"weird", "other"}};
    for (String[] versions : cases) assertEquals(versions[1], GoUserEnvironmentStatisticsCollector.normalizeVersion(versions[0]));
  }
}
