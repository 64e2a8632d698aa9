// Stand-in for the IDE platform: file operations.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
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

  public static void copy(File from, File to) throws IOException {
    Files.createDirectories(to.toPath().getParent());
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static File createTempDirectory(String prefix, String suffix) throws IOException {
    return Files.createTempDirectory(prefix + suffix).toFile();
  }

  public static void asyncDelete(File file) {
    try {
      delete(file.toPath());
    }
    catch (IOException ignored) {
    }
  }
}
