/*
 * Builds a per-file index of Go imports that stores three kinds of string keys, told apart by a
 * one-letter prefix: an import path maps to its alias, an alias maps to its import path, and each
 * '/'-bounded prefix of a path maps to an empty string. The indexer parses raw file text with
 * GoFilePropertiesParser and puts all three kinds of entries in one map per file. The static query
 * methods rebuild the prefixed key for a lookup, or strip the prefix back off when they read keys.
 * Keys and values are both stored with the same string enumerator descriptor.
 */
package com.selradex.index;

import com.selradex.GoFileType;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.psi.properties.GoFilePropertiesParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IntRef;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportIndex extends FileBasedIndexExtension<String, String> {
  public static final ID<String, String> KEY = ID.create("go.import");

  /**
   * The three prefixes differ in their first character, so the three kinds of key can never
   * collide.
   */
  private static final String ALIAS_PREFIX = "a";
  private static final String IMPORT_PATH_PREFIX = "p";
  private static final String IMPORT_PATH_PART_PREFIX = "r";

  @NotNull
  @Override
  public ID<String, String> getName() {
    return KEY;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @NotNull
  @Override
  public DataIndexer<String, String, FileContent> getIndexer() {
    return new DataIndexer<String, String, FileContent>() {
      @NotNull
      @Override
      public Map<String, String> map(@NotNull FileContent inputData) {
        // Keys are unique per file, so when a file imports the same path twice the later alias
        // replaces the earlier one.
        Map<String, String> result = new HashMap<>();

        for (GoImport anImport : new GoFilePropertiesParser().parseImports(inputData.getContentAsText())) {
          String alias = anImport.getAlias();
          String importPath = anImport.getImportPath();
          if (StringUtil.isNotEmpty(importPath)) {
            // A missing alias is stored as "", because the map needs a value;
            // processAliasesByImportPath turns it back into null.
            result.put(createImportPathKey(importPath), StringUtil.notNullize(alias));
            addImportPrefixes(importPath, result);

            // Blank "_" and dot "." imports bind no name in Go, so they get no alias key, though
            // their path and prefix keys are still recorded.
            if (StringUtil.isNotEmpty(alias) && !alias.equals("_") && !alias.equals(".")) {
              result.put(createAliasKey(alias), importPath);
            }
          }
        }
        return result;
      }

      // Indexes the path itself and every shorter prefix ending before a '/'
      private void addImportPrefixes(@NotNull String importPath, @NotNull Map<String, String> result) {
        // Example: "github.com/x/y" yields the keys "rgithub.com/x/y", "rgithub.com/x" and
        // "rgithub.com", then the loop stops because no '/' remains; for "/x" the cut at index 0
        // leaves "" and ends the loop.
        while (!importPath.isEmpty()) {
          result.put(createImportPrefixKey(importPath), "");
          int i = importPath.lastIndexOf("/");
          importPath = i == -1 ? "" : importPath.substring(0, i);
        }
      }
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  @Override
  public DataExternalizer<String> getValueExternalizer() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public int getVersion() {
    // The number must go up whenever the key layout or the parsing changes, so the platform
    // discards the stored data and indexes the files again.
    return 8;
  }

  public static boolean processImportPathsByAlias(@NotNull GlobalSearchScope scope,
                                                  @NotNull String alias,
                                                  @NotNull FileBasedIndex.ValueProcessor<? super String> importPathProcessor) {
    // Returns false if the processor stopped the walk by returning false.
    return FileBasedIndex.getInstance().processValues(KEY, createAliasKey(alias), null, importPathProcessor, scope);
  }

  @NotNull
  public static Set<String> getAliasesByImportPath(@NotNull GlobalSearchScope scope, @NotNull String importPath) {
    Set<String> result = new HashSet<>();
    // Aliases that were stored as "" arrive here as null, so imports without an alias add nothing
    // to the set.
    processAliasesByImportPath(scope, importPath, (file, value) -> {
      ContainerUtil.addIfNotNull(result, value);
      return true;
    });
    return result;
  }

  @NotNull
  public static Set<String> getImportPathsByAlias(@NotNull GlobalSearchScope scope, @NotNull String alias) {
    Set<String> result = new HashSet<>();
    // Every matching value is collected, and the processValues result is ignored because this
    // processor never stops early.
    FileBasedIndex.getInstance().processValues(KEY, createAliasKey(alias), null, (file, value) -> {
      result.add(value);
      return true;
    }, scope);
    return result;
  }

  public static boolean processAliasesByImportPath(@NotNull GlobalSearchScope scope,
                                                   @NotNull String importPath,
                                                   @NotNull FileBasedIndex.ValueProcessor<? super String> aliasProcessor) {
    // The wrapper nullizes each value before passing it on, so callers see null rather than "" for
    // an import without an alias.
    return FileBasedIndex.getInstance()
      .processValues(KEY, createImportPathKey(importPath), null, (file, value) -> aliasProcessor.process(file, StringUtil.nullize(value)), scope);
  }

  public static boolean processFilesContainingImportPrefix(@NotNull GlobalSearchScope scope,
                                                           @NotNull String importPrefix,
                                                           @NotNull Processor<? super VirtualFile> fileProcessor) {
    // Matches only whole path segments: the query "github.com/x" finds a file importing
    // "github.com/x/y", but "github.com/xy" does not find "github.com/xyz".
    return FileBasedIndex.getInstance().processFilesContainingAllKeys(KEY, 
                                                                      Collections.singletonList(createImportPrefixKey(importPrefix)), 
                                                                      scope, null, fileProcessor);
  }

  public static void processImportPathsInFile(@NotNull Project project,
                                              @NotNull VirtualFile file,
                                              @NotNull Processor<? super String> importPathProcessor) {
    // Reads this one file's stored map; only keys with the import path prefix yield a path, while
    // alias and prefix keys give null and are skipped.
    Map<String, String> fileData = FileBasedIndex.getInstance().getFileData(KEY, file, project);
    for (String key : fileData.keySet()) {
      String importPath = getImportPath(key);
      if (importPath != null) {
        importPathProcessor.process(importPath);
      }
    }
  }


  @NotNull
  public static Set<String> getAllAliases(@NotNull Project project) {
    Set<String> result = new HashSet<>();
    // Goes over every key in the index and keeps only the alias keys, with their prefix removed.
    for (String key : FileBasedIndex.getInstance().getAllKeys(KEY, project)) {
      ContainerUtil.addIfNotNull(result, getAlias(key));
    }
    return result;
  }

  @NotNull
  public static Collection<String> getAllImportPaths(@NotNull Project project) {
    Set<String> result = new HashSet<>();
    for (String key : FileBasedIndex.getInstance().getAllKeys(KEY, project)) {
      ContainerUtil.addIfNotNull(result, getImportPath(key));
    }
    return result;
  }

  public static int getImportPathUsageCount(@NotNull GlobalSearchScope scope, @NotNull String importPath) {
    // Counts files, not import statements, because a path key occurs at most once in a file's map.
    IntRef result = new IntRef();
    String key = createImportPathKey(importPath);
    FileBasedIndex.getInstance().getFilesWithKey(KEY, Collections.singleton(key), (file) -> {
      result.inc();
      return true;
    }, scope);
    return result.get();
  }

  @NotNull
  public static Set<VirtualFile> getImportPathsUsages(@NotNull GlobalSearchScope scope,
                                                      @NotNull Collection<String> importPaths) {
    Set<VirtualFile> result = new HashSet<>();
    // Each path is looked up separately, and the set merges files that import more than one of the
    // given paths.
    for (String importPath : importPaths) {
      String key = createImportPathKey(importPath);
      FileBasedIndex.getInstance().getFilesWithKey(KEY, Collections.singleton(key), (file) -> {
        result.add(file);
        return true;
      }, scope);
    }
    return result;
  }

  @NotNull
  private static String createAliasKey(@NotNull String alias) {
    return ALIAS_PREFIX + alias;
  }

  @NotNull
  private static String createImportPathKey(@NotNull String importPath) {
    return IMPORT_PATH_PREFIX + importPath;
  }

  @NotNull
  private static String createImportPrefixKey(@NotNull String importPath) {
    return IMPORT_PATH_PART_PREFIX + importPath;
  }

  @Nullable
  private static String getImportPath(@NotNull String key) {
    // Example: "pfmt" gives "fmt", while "rfmt" and "afmt" give null.
    return key.startsWith(IMPORT_PATH_PREFIX) ? StringUtil.trimStart(key, IMPORT_PATH_PREFIX) : null;
  }

  @Nullable
  private static String getAlias(@NotNull String key) {
    return key.startsWith(ALIAS_PREFIX) ? StringUtil.trimStart(key, ALIAS_PREFIX) : null;
  }
}
