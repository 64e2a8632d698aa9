package com.intellij.grpc;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Files written into a project folder, and runner subcommands run on them.
 */
public final class GrpcTestProject {
  private final Path myFolder;

  public GrpcTestProject(Path folder) {
    myFolder = folder;
  }

  public Path write(String name, String text) throws Exception {
    return Files.writeString(myFolder.resolve(name), text);
  }

  public static String run(String... args) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Main.run(List.of(args), new PrintStream(out, true, StandardCharsets.UTF_8));
    return out.toString(StandardCharsets.UTF_8);
  }

  /**
   * LINE:COL of the first character after the first occurrence of the needle's prefix before "|",
   * e.g. {@code "\"na|me\""} points between "na" and "me".
   */
  public static String place(Path file, String needle) throws Exception {
    String text = Files.readString(file);
    int offset = text.indexOf(needle.replace("|", "")) + needle.indexOf('|');
    int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
    return (text.substring(0, offset).split("\n", -1).length) + ":" + (offset - lineStart + 1);
  }
}
