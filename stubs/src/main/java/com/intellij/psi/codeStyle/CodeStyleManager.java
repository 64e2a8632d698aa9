// Stand-in for the IDE platform: reformats code; here the code stays as it is, but for runs of spaces in an added
// element, which become one space.
package com.intellij.psi.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

public final class CodeStyleManager {
  private static final CodeStyleManager INSTANCE = new CodeStyleManager();

  public static CodeStyleManager getInstance(Project project) {
    return INSTANCE;
  }

  public PsiElement reformat(PsiElement element) {
    return element;
  }

  public void reformatNewlyAddedElement(ASTNode parent, ASTNode added) {
    PsiElement element = added.getPsi();
    List<PsiElement> spaces = new ArrayList<>(PsiTreeUtil.findChildrenOfType(element, PsiWhiteSpace.class));
    for (PsiElement space : spaces) {
      if (!space.textContains('\n') && space.getTextLength() > 1) {
        space.replace(PsiParserFacade.getInstance(element.getProject()).createWhiteSpaceFromText(" "));
      }
    }
  }
}
