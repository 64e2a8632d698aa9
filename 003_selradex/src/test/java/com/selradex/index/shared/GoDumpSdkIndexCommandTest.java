package com.selradex.index.shared;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.sun.net.httpserver.HttpsServer;
import loopback.GoDevSite;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selradex.GoTestFiles.runWithEnvironment;
import static com.selradex.GoTestFiles.siteKeyStore;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoDumpSdkIndexCommandTest {
  /** The host of the download URL in the command, pointed at the stand-in site on this machine. */
  private static final String HOST = "cache-redirector.jetbrains.com";

  @TempDir
  Path folder;

  /**
   * The registered dump command against the stand-in site, which has the local SDK's version: the chunk holds its files'
   * import keys; a second run with the same temp folder takes the archive from there, and a version the site lacks is
   * reported while the others still go in.
   */
  @Test
  void dumpsTheSdkSourcesIndex() throws Exception {
    Path keyStore = siteKeyStore(folder, HOST);
    String version = new String(new ProcessBuilder("go", "env", "GOVERSION").start().getInputStream().readAllBytes()).trim().substring(2);
    HttpsServer site = GoDevSite.start(443, keyStore.toFile(), "changeit".toCharArray());
    try {
      String log = dump(keyStore, "--version", version);
      assertTrue(log.contains("Downloading Go SDK " + version + "...\n"), log);
      String chunk = Files.readString(folder.resolve("out/gosdk-" + version + ".txt"));
      assertTrue(chunk.startsWith("go.import 8\n"), chunk.substring(0, 100));
      assertTrue(chunk.contains(version + "/net/http/server.go:\n  aurlpkg = \"net/url\"\n  pbufio = \"\"\n"), log);
      assertTrue(chunk.contains("  pnet/url = \"urlpkg\"\n"), log);
      assertTrue(Files.readString(folder.resolve("out/gosdk-" + version + ".metadata.txt")).contains("kind=gosdk\nname=" + version + "\n"));

      log = dump(keyStore, "--version", "1.0", "--version", version);
      assertTrue(log.contains("ERROR: Failed to download Go SDK 1.0: java.io.FileNotFoundException: https://" + HOST + "/dl.google.com/go/go1.0.src.tar.gz\n"), log);
      assertFalse(log.contains("Downloading Go SDK " + version), log);
      chunk = Files.readString(folder.resolve("out/gosdk-1.0-" + version + ".txt"));
      assertTrue(chunk.contains(version + "/net/http/server.go:\n"), log);
      assertFalse(chunk.contains("\n1.0/"), log);
    }
    finally {
      site.stop(0);
    }
  }

  /** The runner in a child process that resolves the download host through the hosts file and trusts the site's key. */
  private String dump(Path keyStore, String... versions) throws Exception {
    List<String> args = new ArrayList<>(List.of("dump-shared-index", "gosdk", "--output", folder.resolve("out").toString(), "--temp", folder.resolve("temp").toString()));
    args.addAll(List.of(versions));
    return runWithEnvironment(Map.of("JAVA_TOOL_OPTIONS", "-Djdk.net.hosts.file=" + folder.resolve("hosts") + " -Djavax.net.ssl.trustStore=" + keyStore +
                                                          " -Djavax.net.ssl.trustStorePassword=changeit"), args.toArray(new String[0]));
  }

  /** With automatic initialization disabled, a project takes no SDK from the machine, even one found before. */
  @Test
  void disabledAutomaticInitializationLeavesTheProjectWithoutSdk() {
    Project project = new ProjectImpl(folder.toFile());
    GoSdkService service = GoSdkService.getInstance(project);
    assertTrue(service.getSdk(null).isValid());
    GoSdkUtil.disableAutomaticSdkInitialization(project);
    assertFalse(service.getSdk(null).isValid());
    GoSdkUtil.automaticallyInitializeSdk(project, null);
    assertFalse(service.getSdk(null).isValid());
  }
}
