// Stand-in for the IDE platform: the split or join action of a listSplitJoinContext, offered at the caret.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public final class ListSplitJoinAction implements IntentionAction {
  private static final LanguageExtension<CommaListSplitJoinContext> EP = new LanguageExtension<>("com.intellij.listSplitJoinContext");
  private final CommaListSplitJoinContext myContext;
  private final JoinOrSplit myMode;
  private String myText = "";

  private ListSplitJoinAction(CommaListSplitJoinContext context, JoinOrSplit mode) {
    myContext = context;
    myMode = mode;
  }

  public static List<IntentionAction> forFile(PsiFile file) {
    List<IntentionAction> result = new ArrayList<>();
    for (CommaListSplitJoinContext context : EP.allForLanguage(file.getLanguage())) {
      result.add(new ListSplitJoinAction(context, JoinOrSplit.SPLIT));
      result.add(new ListSplitJoinAction(context, JoinOrSplit.JOIN));
    }
    return result;
  }

  private ListWithElements findList(Editor editor, PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    for (int at : new int[]{offset, offset - 1}) {
      PsiElement element = at < 0 ? null : file.findElementAt(at);
      ListWithElements data = element == null ? null : myContext.extractData(element);
      if (data == null) continue;
      String text = myContext.reformat(data, myMode);
      if (text != null && !text.equals(data.getList().getText())) return data;
    }
    return null;
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public String getFamilyName() {
    return myMode == JoinOrSplit.SPLIT ? "Split list" : "Join list";
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    ListWithElements data = findList(editor, file);
    if (data != null) myText = myMode == JoinOrSplit.SPLIT ? myContext.getSplitText(data) : myContext.getJoinText(data);
    return data != null;
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    ListWithElements data = findList(editor, file);
    if (data == null) return;
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    document.replaceString(data.getList().getTextRange().getStartOffset(), data.getList().getTextRange().getEndOffset(),
                           myContext.reformat(data, myMode));
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }
}
