// Stand-in for the IDE platform: the file-based indexes registered as fileBasedIndex extensions. Nothing
// is stored: the map of a file is computed when asked, over the files in the project's folder.
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();
  private static final ExtensionPointName<FileBasedIndexExtension<?, ?>> EP = new ExtensionPointName<>("com.intellij.fileBasedIndex");

  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }

  public interface ValueProcessor<V> {
    boolean process(VirtualFile file, V value);
  }

  public static FileBasedIndex getInstance() {
    return INSTANCE;
  }

  @SuppressWarnings("unchecked")
  private static <K, V> FileBasedIndexExtension<K, V> extension(ID<K, V> id) {
    for (FileBasedIndexExtension<?, ?> extension : EP.getExtensionList()) {
      if (extension.getName().equals(id)) return (FileBasedIndexExtension<K, V>)extension;
    }
    throw new IllegalArgumentException("No file-based index " + id.getName());
  }

  public <K, V> Map<K, V> getFileData(ID<K, V> id, VirtualFile file, Project project) {
    FileBasedIndexExtension<K, V> extension = extension(id);
    if (file.isDirectory() || !extension.getInputFilter().acceptInput(file)) return Collections.emptyMap();
    try {
      String text = file.loadText();
      return extension.getIndexer().map(() -> text);
    }
    catch (IOException e) {
      return Collections.emptyMap();
    }
  }

  private static List<VirtualFile> files(Project project, GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    if (project != null) collect(LocalFileSystem.getInstance().findFileByPath(project.getBasePath()), scope, result);
    return result;
  }

  private static void collect(VirtualFile file, GlobalSearchScope scope, List<VirtualFile> result) {
    if (file == null) return;
    if (!file.isDirectory() && (scope == null || scope.contains(file))) result.add(file);
    for (VirtualFile child : file.isDirectory() ? file.getChildren() : VirtualFile.EMPTY_ARRAY) collect(child, scope, result);
  }

  public <K> Collection<K> getAllKeys(ID<K, ?> id, Project project) {
    Set<K> result = new LinkedHashSet<>();
    for (VirtualFile file : files(project, null)) result.addAll(getFileData(id, file, project).keySet());
    return result;
  }

  public <K, V> boolean processValues(ID<K, V> id, K key, VirtualFile inFile, ValueProcessor<? super V> processor, GlobalSearchScope scope) {
    for (VirtualFile file : files(scope.getProject(), scope)) {
      Map<K, V> data = getFileData(id, file, scope.getProject());
      if ((inFile == null || inFile.equals(file)) && data.containsKey(key) && !processor.process(file, data.get(key))) return false;
    }
    return true;
  }

  public <K, V> boolean processFilesContainingAllKeys(ID<K, V> id, Collection<? extends K> keys, GlobalSearchScope scope,
                                                      Predicate<? super V> valueChecker, Processor<? super VirtualFile> processor) {
    for (VirtualFile file : files(scope.getProject(), scope)) {
      Map<K, V> data = getFileData(id, file, scope.getProject());
      // valueChecker is ignored, so a file qualifies on its keys alone, while the platform also
      // requires the checker to accept the values.
      if (data.keySet().containsAll(keys) && !processor.process(file)) return false;
    }
    return true;
  }

  public <K> boolean getFilesWithKey(ID<K, ?> id, Set<? extends K> keys, Processor<? super VirtualFile> processor, GlobalSearchScope scope) {
    return processFilesContainingAllKeys(id, keys, scope, null, processor);
  }
}
