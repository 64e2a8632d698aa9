package com.selradex;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Go file written into a project folder, and runner subcommands run on it.
 */
public final class GoTestFiles {
  public static String write(Path folder, String text) throws Exception {
    return Files.writeString(folder.resolve("main.go"), text).toString();
  }

  /** The line:column of the bar in the first occurrence of a|b in the text. */
  public static String at(String text, String marked) {
    int offset = text.indexOf(marked.replace("|", "")) + marked.indexOf('|');
    String before = text.substring(0, offset);
    return before.split("\n", -1).length + ":" + (offset - before.lastIndexOf('\n'));
  }

  /** Runs the runner in a child process whose environment has the given variables (null removes one). */
  public static String runWithEnvironment(Map<String, String> environment, String... args) throws Exception {
    List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                                                   System.getProperty("java.class.path"), Main.class.getName()));
    command.addAll(List.of(args));
    ProcessBuilder builder = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT);
    environment.forEach((name, value) -> {
      if (value == null) builder.environment().remove(name);
      else builder.environment().put(name, value);
    });
    Process process = builder.start();
    String output = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return output;
  }

  /**
   * A PKCS12 key store (password changeit) with a key and certificate for a host, and the hosts file beside it that
   * points the host at this machine.
   */
  public static Path siteKeyStore(Path folder, String host) throws Exception {
    Path keyStore = folder.resolve(host + ".p12");
    Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", host,
                                         "-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                                         "-keystore", keyStore.toString(), "-storepass", "changeit").inheritIO().start();
    if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
    Files.writeString(folder.resolve("hosts"), "127.0.0.1 " + host + "\n");
    return keyStore;
  }

  public static String run(String... args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Main.run(List.of(args), new PrintStream(bytes, true));
    return bytes.toString();
  }
}
