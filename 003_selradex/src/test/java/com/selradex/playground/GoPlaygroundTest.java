/*
 * Drives the playground editor of Go scratch files through the runner in a separate JVM,
 * configured by JAVA_TOOL_OPTIONS with a hosts file, a trust store and a scratch folder. A local
 * HTTPS server is started once before all tests and stopped after them. Each run names a module
 * folder, a scratch file and the actions to click in order. It prints a transcript of toolbar
 * rows, popups and, for each action, its preview, text and target Go version sections. The folder
 * is static and shared, so each test writes under its own subfolder and scratch name.
 */
package com.selradex.playground;

import com.sun.net.httpserver.HttpsServer;
import loopback.GoDevSite;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.selradex.GoTestFiles.runWithEnvironment;
import static com.selradex.GoTestFiles.siteKeyStore;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Go scratch files opened by the runner in the editor of the registered providers, with the stand-in of go.dev on this machine. */
class GoPlaygroundTest {
  @TempDir
  static Path folder;
  private static HttpsServer site;

  @BeforeAll
  static void startSite() throws Exception {
    // The key store is made for the site's host name, and the server below presents it.
    Path keyStore = siteKeyStore(folder, "go.dev");
    // An empty hosts file: with jdk.net.hosts.file set, the JDK resolves names only from the named
    // file, so a run given this one resolves no host.
    write(folder, "no-hosts", "");
    // Port 443 lets https URLs without an explicit port reach this server.
    site = GoDevSite.start(443, keyStore.toFile(), "changeit".toCharArray());
  }

  @AfterAll
  static void stopSite() {
    // Zero means the server waits for no open exchanges before stopping.
    site.stop(0);
  }

  /** The runner's playground subcommand in a JVM whose hosts file is the one named, with -D options. */
  private static String playground(String hosts, String options, String... args) throws Exception {
    List<String> command = new ArrayList<>(List.of("playground"));
    command.addAll(List.of(args));
    // Caller options come last, after the hosts file, the trust store and the scratch path.
    String javaOptions = "-Djdk.net.hosts.file=" + folder.resolve(hosts) + " -Djavax.net.ssl.trustStore=" + folder.resolve("go.dev.p12") +
                         " -Djavax.net.ssl.trustStorePassword=changeit -Didea.scratch.path=" + folder.resolve("scratches") + " " + options;
    return runWithEnvironment(Map.of("JAVA_TOOL_OPTIONS", javaOptions), command.toArray(new String[0]));
  }

  @Test
  void theEditorOfAGoScratchFileFormatsRunsSharesAndLoadsOnThePlayground() throws Exception {
    // write takes path and content pairs; empty.go is the target of the later Load.
    write(folder, "app/go.mod", "module example.com/app\n\ngo 1.18\n", "scratches/hello.go", "package main\nimport \"fmt\"\nfunc main() {\nfmt.Println(\"hi\")\n}\n",
          "scratches/empty.go", "");
    String formatted = "package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"hi\")\n}";
    String out = playground("hosts", "", folder.resolve("app").toString(), folder.resolve("scratches/hello.go").toString(),
                            "Format", "Run", "Share", "Run 'hello.go'", "Editor Only");
    // Keeps major.minor from go env GOVERSION: "go1.21.5\n" becomes "1.21", with (?s) letting .*
    // swallow the rest, newline included.
    String goVersion = new String(new ProcessBuilder("go", "env", "GOVERSION").start().getInputStream().readAllBytes()).replaceFirst("go(\\d+\\.\\d+)(?s).*", "$1");
    // Before any action the preview is empty and the text is unformatted, as written.
    assertTrue(out.startsWith("toolbar: [Run] [Run 'hello.go'] [Run with: Playground] [Load] [Format] [Share] [Go version: " + goVersion +
                              "] [Module context: example.com/app]\ntoolbar: [Editor Only] [Editor and Preview]\n--- preview\n\n--- text\npackage main\nimport"), out);
    // Format leaves both the preview and the target Go version section empty.
    assertTrue(out.contains("=== Format\n") && out.contains("--- preview\n\n--- text\n" + formatted + "\n--- target Go version\n=== Run\n"), out);
    // A playground Run shows the program's output, "hi", as the preview.
    assertTrue(out.contains("=== Run\n") && out.contains("--- preview\nhi\n--- text\n" + formatted), out);
    // DOTALL lets .*? cross lines up to the Share section's preview, which must be a playground
    // share link.
    Matcher link = Pattern.compile("=== Share\n.*?--- preview\n(https://go.dev/play/p/\\w+)\n", Pattern.DOTALL).matcher(out);
    assertTrue(link.find(), out);
    // Run 'hello.go' runs the file locally, and its output and exit code appear in a run section.
    assertTrue(out.contains("=== Run 'hello.go'\n--- run\n") && out.contains("\nhi\nProcess finished with exit code 0\n"), out);
    // Editor Only hides the preview, which still holds the shared link.
    assertTrue(out.contains("=== Editor Only\n") && out.contains("--- preview (hidden)\n" + link.group(1)), out);
    // A second process answers the Load dialog with the shared link through dialog.input and loads
    // the program into the empty scratch file.
    String loaded = playground("hosts", "-Ddialog.input=" + link.group(1), folder.resolve("app").toString(), folder.resolve("scratches/empty.go").toString(), "Load");
    // The Load section repeats the opening toolbar rows, everything before the first preview, and
    // then shows the shared program, formatted.
    assertTrue(loaded.endsWith("=== Load\n" + loaded.substring(0, loaded.indexOf("--- preview")) + "--- preview\n\n--- text\n" + formatted + "\n--- target Go version\n"), loaded);
  }

  /** The first module is the scratch file's context at once; the popup offers each module; the chosen one gives the file its Go version. */
  @Test
  void theModuleContextComboBoxMapsTheScratchFileToAModule() throws Exception {
    // Two modules with different Go versions: a on 1.18 and b on 1.17.
    write(folder, "two/a/go.mod", "module example.com/a\n\ngo 1.18\n", "two/b/go.mod", "module example.com/b\n\ngo 1.17\n",
          "scratches/context.go", "package main\n\nfunc main() {}\n");
    // With the empty hosts file the toolbar shows Go version Not Available, where the first test
    // showed the local go's version; module a is the context from the start.
    String out = playground("no-hosts", "", folder.resolve("two").toString(), folder.resolve("scratches/context.go").toString(), "example.com/b", "Local SDK");
    assertTrue(out.startsWith("toolbar: [Run] [Run 'context.go'] [Run with: Playground] [Load] [Format] [Share] [Go version: Not Available] " +
                              "[Module context: example.com/a]\n"), out);
    // Clicking the module name opens a popup listing both modules, and choosing b updates the
    // toolbar.
    assertTrue(out.contains("=== example.com/b\npopup: [example.com/a] [example.com/b]\ntoolbar: [Run] [Run 'context.go'] [Run with: Playground] [Load] [Format] " +
                            "[Share] [Go version: Not Available] [Module context: example.com/b]\n"), out);
    // The last section, after Local SDK is chosen, reports b's version, 1.17.
    assertTrue(out.endsWith("--- target Go version\nVgoTargetSdkVersionProvider: 1.17\n"), out);
  }

  /** Run sends the text to the playground, or runs the project's go in the folder of the scratch file's module; only then the file has the module's Go version. */
  @Test
  void theRunLocationDecidesWhereGoRuns() throws Exception {
    // The program prints its working directory, which shows where go ran.
    write(folder, "wd/go.mod", "module example.com/wd\n\ngo 1.18\n",
          "scratches/wd.go", "package main\n\nimport \"os\"\n\nfunc main() {\n\twd, _ := os.Getwd()\n\tprintln(wd)\n}\n");
    // Run on the playground, switch the run location to Local SDK, then Run again.
    String out = playground("hosts", "", folder.resolve("wd").toString(), folder.resolve("scratches/wd.go").toString(), "Run", "Local SDK", "Run");
    // Captures the first Run's preview and its target Go version section, up to the header of the
    // next action.
    Matcher preview = Pattern.compile("=== Run\n.*?--- preview\n(.*?)\n--- text\n.*?--- target Go version\n(.*?)===", Pattern.DOTALL).matcher(out);
    // On the playground, the working directory lies under a play folder in the temporary
    // directory, and no target version is reported.
    assertTrue(preview.find() && preview.group(1).startsWith(System.getProperty("java.io.tmpdir") + "/play") && preview.group(2).isEmpty(), out);
    // The local Run prints the module folder, compared through toRealPath so that links in the
    // temporary path are resolved; the +9 skips "--- text\n", so the final text must equal the
    // first text section.
    assertTrue(out.endsWith("--- preview\n" + folder.resolve("wd").toRealPath() + "\n--- text\n" + out.substring(out.indexOf("--- text\n") + 9, out.indexOf("--- target")) +
                            "--- target Go version\nVgoTargetSdkVersionProvider: 1.18\n"), out);
  }
}
