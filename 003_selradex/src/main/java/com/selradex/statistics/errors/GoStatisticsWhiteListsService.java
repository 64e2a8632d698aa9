/*
 * Application-level service that loads two sets of import paths from resource files, each on its
 * first request, and keeps them for later calls. Both getters are synchronized, so concurrent
 * first calls read a resource only once and the fields are only touched under that lock.
 */
package com.selradex.statistics.errors;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The import paths that usage statistics may name: the packages of the standard library, and widely used
 * third-party modules. Both lists are resources of the plug-in, one path per line.
 */
@Service(Service.Level.APP)
public final class GoStatisticsWhiteListsService {
  /**
   * Null until the first call to its getter; afterwards the same unmodifiable set is returned.
   */
  private Set<String> myImports;
  private Set<String> myStdImports;

  @NotNull
  public static GoStatisticsWhiteListsService getInstance() {
    return ApplicationManager.getApplication().getService(GoStatisticsWhiteListsService.class);
  }

  @NotNull
  public synchronized Set<String> getImportsSet() {
    if (myImports == null) myImports = read("/statistics/awesome.go.packages.txt");
    return myImports;
  }

  @NotNull
  public synchronized Set<String> getStdImportsSet() {
    if (myStdImports == null) myStdImports = read("/statistics/std.packages.txt");
    return myStdImports;
  }

  @NotNull
  private static Set<String> read(@NotNull String resource) {
    try (InputStream stream = GoStatisticsWhiteListsService.class.getResourceAsStream(resource)) {
      // A missing resource fails loudly rather than yielding an empty set; the field stays null,
      // so the next call tries again.
      if (stream == null) throw new IllegalStateException("Missing resource " + resource);
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
      // Lines are trimmed and blank ones dropped; duplicate lines collapse into one entry.
      return reader.lines().map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toUnmodifiableSet());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
