// Stand-in for the IDE platform: unpacks the entries of a zip file that a filter accepts.
package com.intellij.util.io;

import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtil {
  public static void extract(Path file, Path outputDir, FilenameFilter filter, boolean overwrite) throws IOException {
    try (ZipFile zip = new ZipFile(file.toFile())) {
      for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
        Path target = outputDir.resolve(entry.getName()).normalize();
        // A null filter throws here, while the platform treats it as accepting every entry.
        if (entry.isDirectory() || !target.startsWith(outputDir) || !filter.accept(target.getParent().toFile(), target.getFileName().toString())) continue;
        if (!overwrite && Files.exists(target)) continue;
        Files.createDirectories(target.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
          Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
