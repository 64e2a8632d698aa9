// Stand-in for the IDE platform: unpacking of .tar.gz archives, with commons-compress.
package com.intellij.util.io;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

public abstract class Decompressor {
  public abstract void extract(Path outputDir) throws IOException;

  public static final class Tar extends Decompressor {
    private final Path myArchive;

    public Tar(Path archive) {
      myArchive = archive;
    }

    @Override
    public void extract(Path outputDir) throws IOException {
      try (TarArchiveInputStream in = new TarArchiveInputStream(new GZIPInputStream(new BufferedInputStream(Files.newInputStream(myArchive))))) {
        // File modes are not applied and link entries become empty files here, while the platform
        // restores both.
        for (TarArchiveEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
          Path target = outputDir.resolve(entry.getName());
          if (entry.isDirectory()) {
            Files.createDirectories(target);
            continue;
          }
          Files.createDirectories(target.getParent());
          Files.copy(in, target);
        }
      }
    }
  }
}
