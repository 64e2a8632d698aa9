// Stand-in for the IDE platform: file operations.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtil {
  public static String toCanonicalPath(String path) {
    return Path.of(path).normalize().toString().replace('\\', '/');
  }

  public static void delete(Path path) throws IOException {
    if (!Files.exists(path)) return;
    try (Stream<Path> paths = Files.walk(path)) {
      for (Path each : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(each);
    }
  }

  public static void moveDirWithContent(File fromDir, File toDir) throws IOException {
    Files.createDirectories(toDir.toPath().getParent());
    Files.move(fromDir.toPath(), toDir.toPath());
  }

  public static void copy(File from, File to) throws IOException {
    Files.createDirectories(to.toPath().getParent());
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Here the suffix comes before the random part of the name; the platform puts it after.
   */
  public static File createTempDirectory(String prefix, String suffix) throws IOException {
    return Files.createTempDirectory(prefix + suffix).toFile();
  }

  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = Files.createTempFile(prefix, suffix).toFile();
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  public static void writeToFile(File file, String text) throws IOException {
    writeToFile(file, text, false);
  }

  public static void writeToFile(File file, String text, boolean append) throws IOException {
    Files.createDirectories(file.toPath().toAbsolutePath().getParent());
    Files.writeString(file.toPath(), text, append ? new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.APPEND} : new StandardOpenOption[0]);
  }

  public static void setExecutable(File file) throws IOException {
    if (!file.setExecutable(true, false)) throw new IOException("Cannot make " + file + " executable");
  }

  public static boolean filesEqual(File file1, File file2) {
    return file1 == null ? file2 == null : file2 != null && file1.getAbsoluteFile().toPath().normalize().equals(file2.getAbsoluteFile().toPath().normalize());
  }

  /**
   * Here the file is deleted at once on the calling thread and errors are dropped; the platform
   * deletes in the background.
   */
  public static void asyncDelete(File file) {
    try {
      delete(file.toPath());
    }
    catch (IOException ignored) {
    }
  }
}
