// Stand-in for the IDE platform: finds the PSI of files of a project.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class PsiManager {
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new HashMap<>();

  public PsiManager(Project project) {
    myProject = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public Project getProject() {
    return myProject;
  }

  public PsiFile findFile(VirtualFile file) {
    // Cached for good: a file is never reparsed when its text changes, unlike in the platform.
    return myFiles.computeIfAbsent(file, f -> {
      PsiModificationTracker.COUNT.incrementAndGet();
      return createFile(new FileViewProvider(this, f));
    });
  }

  public Collection<PsiFile> getCachedFiles() {
    return myFiles.values();
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file.isDirectory() ? new PsiDirectory(this, file) : null;
  }

  PsiFile createFile(FileViewProvider viewProvider) {
    Language language = viewProvider.getBaseLanguage();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    return definition == null ? null : definition.createFile(viewProvider);
  }

  /**
   * The listener is dropped, so no PSI change is ever reported, while the platform calls it until
   * its disposable is disposed.
   */
  public void addPsiTreeChangeListener(PsiTreeChangeListener listener, Disposable parentDisposable) {
  }

  public void dropPsiCaches() {
    PsiModificationTracker.COUNT.incrementAndGet();
  }

  public PsiModificationTracker getModificationTracker() {
    return PsiModificationTracker.MODIFICATION_COUNT;
  }
}
