/*
 * Checks the "inspection-setup" command end to end against a module proxy kept in a folder, so the
 * go tool fetches dependencies with no network. One test builds the proxy and an application
 * module that requires its only module, fixes the go environment, and runs the setup three times:
 * on a Go project, on an empty folder and on a module whose replace target is missing. Each run's
 * printed progress, settings dump or notification is matched, and after the first run the module
 * cache is checked for the downloaded source.
 */
package com.selradex.project;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.selradex.GoTestFiles.runWithEnvironment;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoCommandLineInspectionProjectConfiguratorTest {
  @TempDir
  Path folder;

  @Test
  void goSupportSdkAndDependenciesAreSetUpInProjectsWithGoFiles() throws Exception {
    // a module proxy in a folder, with example.com/hello v1.0.0
    Path proxy = folder.resolve("proxy");
    // The "@v" folder uses the GOPROXY file layout: a version list plus .mod, .info and .zip files
    // for each version.
    Path versions = proxy.resolve("example.com/hello/@v");
    write(versions, "list", "v1.0.0\n", "v1.0.0.mod", "module example.com/hello\n", "v1.0.0.info", "{\"Version\":\"v1.0.0\"}");
    // Entries in a Go module zip must sit under a "module@version/" prefix, or the go tool rejects
    // the archive.
    try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(versions.resolve("v1.0.0.zip")))) {
      zip.putNextEntry(new ZipEntry("example.com/hello@v1.0.0/go.mod"));
      zip.write("module example.com/hello\n".getBytes());
      zip.putNextEntry(new ZipEntry("example.com/hello@v1.0.0/hello.go"));
      zip.write("package hello\n".getBytes());
    }
    Path app = folder.resolve("app");
    write(app, "go.mod", "module example.com/app\n\ngo 1.19\n\nrequire example.com/hello v1.0.0\n", "main.go", "package main\n",
          "vendor/example.com/old/go.mod", "module example.com/old\n");
    // GOSUMDB=off stops the go tool from asking the checksum database about a module that only the
    // local proxy has, and -mod=mod makes it use the module graph instead of the vendor folder
    // written into app.
    Map<String, String> environment = Map.of("GOROOT", folder.resolve("none").toString(), "GOPROXY", proxy.toUri().toString(),
                                              "GOMODCACHE", folder.resolve("cache").toString(), "GOFLAGS", "-mod=mod", "GOSUMDB", "off");
    // The two class names after the folder choose whose state is printed after setup, which gives
    // the "sdk=" and "module app:" lines.
    String output = runWithEnvironment(environment, "inspection-setup", app.toString(), "com.selradex.sdk.GoSdkService", "com.selradex.project.GoModuleSettings");
    assertTrue(output.matches("""
                                go: Turns on Go support .*
                                  Initializing Go SDK\\.\\.\\.
                                  Go SDK is initialized
                                  Downloading Go module dependencies \\(file://.*/app\\)\\.\\.\\.
                                  Go module dependencies are downloaded \\(file://.*/app\\)
                                sdk=Go 1\\.\\d+.*
                                module app: goSupportEnabled=true
                                """), output);
    // hello.go comes only from the proxy's zip, so finding it in GOMODCACHE shows the download
    // really went through the proxy.
    assertTrue(Files.isRegularFile(folder.resolve("cache/example.com/hello@v1.0.0/hello.go")));

    Files.createDirectories(folder.resolve("empty"));
    // With no Go files, setup stops before the SDK or dependency steps and its last line is the
    // skip message.
    assertTrue(runWithEnvironment(environment, "inspection-setup", folder.resolve("empty").toString())
                 .endsWith("  Skipping Go project configuration (no Go files)\n"));

    // go mod download fails on a replace by a missing folder: its notification reaches the user
    write(folder, "bad/go.mod", "module example.com/bad\n\nrequire example.com/gone v0.0.0\n\nreplace example.com/gone => ../gone\n", "bad/main.go", "package main\n");
    // The go tool's failure reaches the user as a notification that carries both the exit code and
    // the tool's own error text.
    String failed = runWithEnvironment(environment, "inspection-setup", folder.resolve("bad").toString());
    assertTrue(failed.contains("\nnotification: Downloading Go module dependencies: Downloading Go module dependencies exited with code 1\n" +
                               "go: example.com/gone@v0.0.0 (replaced by ../gone): reading ../gone/go.mod: "), failed);
  }
}
