// Stand-in for the IDE platform: makes whitespace and line comment PSI.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;

public final class PsiParserFacade {
  private final Project myProject;

  private PsiParserFacade(Project project) {
    myProject = project;
  }

  public static PsiParserFacade getInstance(Project project) {
    return new PsiParserFacade(project);
  }

  public PsiElement createWhiteSpaceFromText(String text) {
    return new LeafElement(TokenType.WHITE_SPACE, text, null).getPsi();
  }

  public PsiComment createLineCommentFromText(Language language, String text) {
    // Always uses a // prefix, while the platform takes the line comment prefix from the
    // language's commenter.
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("comment", language, "//" + text);
    return PsiTreeUtil.findChildOfType(file, PsiComment.class);
  }
}
