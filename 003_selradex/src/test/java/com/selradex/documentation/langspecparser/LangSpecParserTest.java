/*
 * Runs the language specification parser's main class in a child process against an HTTPS server
 * for go.dev started on this machine. It then checks the keyword description files and the copy of
 * the specification that the parser writes. siteKeyStore makes a key store for go.dev and a hosts
 * file mapping go.dev to 127.0.0.1. The child gets that hosts file and trusts that key store, so
 * its requests to go.dev reach the local server, which is stopped in finally even if the parser
 * fails.
 */
package com.selradex.documentation.langspecparser;

import com.sun.net.httpserver.HttpsServer;
import loopback.GoDevSite;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.siteKeyStore;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LangSpecParserTest {
  @TempDir
  Path folder;

  /** The generator run on the keyword list, against the stand-in of go.dev that this machine answers for. */
  @Test
  void keywordDescriptionsComeFromTheSpecification() throws Exception {
    Path keyStore = siteKeyStore(folder, "go.dev");
    Path java = Path.of(System.getProperty("java.home"), "bin");
    // Empty .keep files create the two output folders under the folder that the child runs in.
    write(folder, "goland/intellij-go/impl/resources/keywordDescriptions/.keep", "", "goland/intellij-go/impl/testData/.keep", "");
    HttpsServer site = GoDevSite.start(443, keyStore.toFile(), "changeit".toCharArray());
    try {
      // jdk.net.hosts.file makes the child JDK resolve host names from the given file instead of
      // the system resolver.
      Process parser = new ProcessBuilder(java.resolve("java").toString(), "-Djdk.net.hosts.file=" + folder.resolve("hosts"),
                                          "-Djavax.net.ssl.trustStore=" + keyStore, "-Djavax.net.ssl.trustStorePassword=changeit",
                                          "-cp", System.getProperty("java.class.path"), LangSpecParserKt.class.getName())
        .directory(folder.toFile()).inheritIO().start();
      assertEquals(0, parser.waitFor());
    }
    finally {
      site.stop(0);
    }
    String description = Files.readString(folder.resolve("goland/intellij-go/impl/resources/keywordDescriptions/break.xml"));
    assertTrue(description.contains("<specificationLink>https://go.dev/ref/spec#Break_statements</specificationLink>"), description);
    // The spec's paragraph is stored as escaped HTML, and its links stay absolute go.dev URLs.
    assertTrue(description.contains("&lt;p&gt;A \"break\" statement terminates execution of the innermost &lt;a href=\"https://go.dev/ref/spec#For_statements\"&gt;"), description);
    assertTrue(description.contains("<furtherReadingLink>https://go.dev/doc/effective_go#for</furtherReadingLink>"), description);
    // The saved copy of the specification must equal the page the server serves.
    assertEquals(Files.readString(GoDevSite.DOC_FOLDER.toPath().resolve("go_spec.html")),
                 Files.readString(folder.resolve("goland/intellij-go/impl/testData/go_langspec.html")));
  }
}
