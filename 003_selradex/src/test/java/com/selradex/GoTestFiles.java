package com.selradex;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * A Go file written into a project folder, and runner subcommands run on it.
 */
public final class GoTestFiles {
  public static String write(Path folder, String text) throws Exception {
    return Files.writeString(folder.resolve("main.go"), text).toString();
  }

  public static String run(String... args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Main.run(List.of(args), new PrintStream(bytes, true));
    return bytes.toString();
  }
}
