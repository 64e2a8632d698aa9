package com.selradex.intentions.fmtstring;

import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoScopeProcessor;
import com.selradex.psi.impl.ResolveUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup where the new argument is entered. It offers the variables in scope at the format string, the nearest
 * first; this host has no one to choose, so it takes the first choice, types it into the fragment and confirms.
 */
final class GoAddFmtStringArgumentPopup {
  private GoAddFmtStringArgumentPopup() {
  }

  static void show(@NotNull Editor editor, @NotNull Project project, @NotNull GoCodeFragment fragment, @NotNull Runnable onOk) {
    List<String> choices = new ArrayList<>();
    PsiElement context = fragment.getContext();
    if (context != null) {
      ResolveUtil.treeWalkUp(context, new GoScopeProcessor() {
        @Override
        public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
          if (element instanceof GoVarDefinition || element instanceof GoParamDefinition) choices.add(((PsiNamedElement)element).getName());
          return true;
        }
      });
    }
    choices.remove("_");
    if (choices.isEmpty()) return;
    Document document = PsiDocumentManager.getInstance(project).getDocument(fragment);
    document.insertString(document.getTextLength(), choices.get(0));
    PsiDocumentManager.getInstance(project).commitDocument(document);
    onOk.run();
  }
}
