/*
 * Lets the user edit one tag key's value across the fields of a struct at once by placing carets.
 * isAvailable needs only a raw string in a struct tag with a tag entry at the caret. invoke
 * reduces the editor to one caret, moves it to the end of that entry's value, and adds a caret at
 * the end of the first same-key entry in each other field's tag within the struct. No document
 * text is changed; typing afterwards edits all those values together.
 */
package com.selradex.inspections.tag;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class GoTagUpdateValueIntention extends GoBaseIntentionAction implements Iconable, PriorityAction {
  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.update.value.in.tags");
  }

  @Override
  public @IntentionName @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Nodes.Tag;
  }

  @Override
  public @NotNull Priority getPriority() {
    return Priority.TOP;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!GoTagUtil.RAW_STRING_IN_STRUCT_TAG.accepts(element)) return false;

    int offset = editor.getCaretModel().getOffset();
    GoTagEntry currentEntry = GoTagUtil.getTagEntry(element, offset);
    if (currentEntry == null) return false;
    return true;
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    // No preview is produced because invoke only moves carets.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoTagEntry currentEntry = GoTagUtil.getTagEntry(element, editor.getCaretModel().getOffset());
    if (currentEntry == null) return;
    // Carets go only to entries whose key text equals this key exactly.
    String currentKey = currentEntry.getKey().getText();

    // Allow only one caret
    editor.getCaretModel().removeSecondaryCarets();
    Caret primaryCaret = editor.getCaretModel().getPrimaryCaret();

    GoTag currentTag = PsiTreeUtil.getParentOfType(element, GoTag.class);
    GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);

    // Put a caret at the end of the value with the same key in every field's tag
    for (GoFieldDeclaration field : SyntaxTraverser.psiTraverser(struct).postOrderDfsTraversal().filter(GoFieldDeclaration.class)) {
      GoTag tag = field.getTag();
      if (tag == currentTag) {
        // Entry ranges are relative to the tag text, so the element's start offset is added; e.g.
        // start 100 and value end 12 place the caret at 112.
        primaryCaret.moveToOffset(element.getTextRange().getStartOffset() + currentEntry.getValue().getTextRange().getEndOffset());
        // The current tag gets the primary caret instead of an added one.
        continue;
      }
      GoStringLiteral tagLiteral = tag != null ? tag.getStringLiteral() : null;
      GoTagFile file = GoTagUtil.parseTagLiteral(tagLiteral);
      if (file != null) {
        for (GoTagEntry entry : file.getEntries()) {
          if (currentKey.equals(entry.getKey().getText())) {
            // Same offset arithmetic as for the primary caret, using this field's literal start.
            int valueEndOffset = tagLiteral.getTextRange().getStartOffset() + entry.getValue().getTextRange().getEndOffset();
            // Passing false keeps the added caret secondary, so the primary caret stays on the
            // current tag.
            editor.getCaretModel().addCaret(editor.offsetToVisualPosition(valueEndOffset), false);
            // Only the first entry with the key in each tag receives a caret.
            break;
          }
        }
      }
    }
  }
}
