// Stand-in for the IDE platform: makes PSI files from text, in memory.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;

public final class PsiFileFactory {
  private final Project myProject;

  private PsiFileFactory(Project project) {
    myProject = project;
  }

  public static PsiFileFactory getInstance(Project project) {
    // A new factory is made on each call, where the platform hands out one factory service per
    // project.
    return new PsiFileFactory(project);
  }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    LightVirtualFile file = new LightVirtualFile(name, text) {
      @Override
      public FileType getFileType() {
        return new LanguageFileType(language) {
          @Override
          public String getName() {
            return language.getID();
          }

          @Override
          public String getDescription() {
            return language.getDisplayName();
          }

          @Override
          public String getDefaultExtension() {
            return "";
          }
        };
      }
    };
    return PsiManager.getInstance(myProject).createFile(new FileViewProvider(PsiManager.getInstance(myProject), file));
  }

  public PsiFile createFileFromText(Language language, CharSequence text) {
    return createFileFromText("_Dummy_", language, text);
  }

  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
    return PsiManager.getInstance(myProject).createFile(new FileViewProvider(PsiManager.getInstance(myProject), new LightVirtualFile(name, fileType, text)));
  }
}
