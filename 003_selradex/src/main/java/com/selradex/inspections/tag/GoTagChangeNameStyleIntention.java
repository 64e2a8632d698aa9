/*
 * Offers a struct-tag intention that respells a field's name inside tag values in a style picked
 * from a popup, applied across the fields of the enclosing struct. isAvailable checks that the
 * caret sits on a tag entry whose value already contains the field name in one of the known
 * styles. invoke lists the styles, each applied to a sample name, and on selection rewrites in one
 * write command the values of same-key entries in each field's tag. Matching and rewriting share
 * one delimiter-bounded regex and one ordered list of styled name variants, so a name is only
 * recognised and changed where punctuation from that regex surrounds it.
 */
package com.selradex.inspections.tag;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTagChangeNameStyleIntention extends GoBaseIntentionAction implements Iconable, PriorityAction {
  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.change.field.name.style.in.tags");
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
    // The owning field's name is needed so the entry value can be searched for a styled form of
    // it.
    if (!GoTagUtil.RAW_STRING_IN_STRUCT_TAG.accepts(element)) return false;

    GoTag tag = PsiTreeUtil.getParentOfType(element, GoTag.class);

    String fieldName = getFieldName(tag);
    // Null when the tag is not in a field declaration or the declaration names several fields,
    // which hides the intention.
    if (fieldName == null) return false;

    int offset = editor.getCaretModel().getOffset();
    GoTagEntry tagEntry = GoTagUtil.getTagEntry(element, offset);
    if (tagEntry == null) return false;
    String tagEntryValue = tagEntry.getValue().getText();

    List<String> names = getStyledNames(fieldName);
    // Available if any style variant occurs delimited in the value, e.g. a value containing
    // `"userId,` matches the variant userId between `"` and `,`.
    return ContainerUtil.exists(names, name -> createFieldNameMatcher(tagEntryValue, name).find());
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoStringLiteral literal = ObjectUtils.tryCast(element.getParent(), GoStringLiteral.class);
    if (literal == null) return;

    GoTagEntry currentTagEntry = GoTagUtil.getTagEntry(element, editor.getCaretModel().getOffset());
    if (currentTagEntry == null) return;

    List<GoTagFieldNameStyle> styles = GoTagFieldNameStyle.getStyles();
    // Labels are each style applied to the sample "fieldName", in the same order as styles, so a
    // label's index maps back to its style.
    List<String> names = ContainerUtil.map(styles, fieldNameStyle -> fieldNameStyle.apply("fieldName"));

    JBPopupFactory.getInstance().createPopupChooserBuilder(names)
      .setTitle(GoBundle.message("go.intention.change.field.name.style.select.style"))
      .setMovable(false)
      .setResizable(false)
      .setRequestFocus(true)
      .setItemChosenCallback((selectedStyle) -> {
        // indexOf returns the first equal label, so two styles rendering the sample identically
        // would both select the earlier style.
        int index = names.indexOf(selectedStyle);
        if (index < 0) return;

        // The key comes from the entry under the caret when invoke ran, so only entries with that
        // key change in each tag.
        String keyToUpdate = currentTagEntry.getKey().getText();
        GoTagFieldNameStyle style = styles.get(index);
        GoTagFieldNameStyle.setLastUsedStyle(style);
        GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);
        WriteCommandAction.runWriteCommandAction(project, GoBundle.message("go.intention.change.field.name.style.command"), null, () -> {
          // The traversal covers the whole struct subtree, including the field under the caret and
          // fields of nested struct types; fields without a single resolvable name are skipped.
          for (GoFieldDeclaration field : SyntaxTraverser.psiTraverser(struct).postOrderDfsTraversal().filter(GoFieldDeclaration.class)) {
            GoTag tag = field.getTag();
            String fieldName = getFieldName(tag);
            if (fieldName == null) continue;

            GoStringLiteral tagLiteral = tag.getStringLiteral();
            GoTagFile file = GoTagUtil.parseTagLiteral(tagLiteral);
            // The literal is replaced only when some value actually changed, avoiding needless PSI
            // edits.
            if (changeFieldNameStyleInFile(file, keyToUpdate, fieldName, style)) {
              // The edited tag text is wrapped in backticks again to form the new raw string
              // literal.
              GoStringLiteral updatedLiteral = GoElementFactory.createStringLiteral(project, "`" + file.getText() + "`");
              tagLiteral.replace(updatedLiteral);
            }
          }
        });
      }).createPopup().showInBestPositionFor(editor);
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return IntentionPreviewInfo.EMPTY;
  }

  /**
   * Returns true only if at least one value was replaced; a null file yields false, so the caller
   * leaves that literal alone.
   */
  @Contract("null,_,_,_->false")
  private static boolean changeFieldNameStyleInFile(@Nullable GoTagFile file, 
                                                    @NotNull String keyToUpdate,
                                                    @NotNull String fieldName, 
                                                    @NotNull Function<String, String> styleToApply) {
    if (file == null) return false;

    boolean updated = false;
    for (GoTagEntry tagEntry : file.getEntries()) {
      PsiElement key = tagEntry.getKey();
      PsiElement value = tagEntry.getValue();
      if (keyToUpdate.equals(key.getText())) {
        String oldValue = value.getText();
        String newValue = changeFieldNameStyle(styleToApply, fieldName, oldValue);
        // Unchanged values are skipped so the return value stays false when nothing differs.
        if (!newValue.equals(oldValue)) {
          PsiElement updatedValue = GoTagUtil.createValue(file.getProject(), newValue);
          if (updatedValue != null) {
            value.replace(updatedValue);
            updated = true;
          }
        }
      }
    }
    return updated;
  }

  /**
   * Tries each styled variant in style order and rewrites every delimited occurrence of the first
   * variant that matches at all, keeping the delimiters; later variants are not tried after a
   * match, and the value is returned unchanged if none matches.
   */
  private static @NotNull String changeFieldNameStyle(@NotNull Function<String, String> style,
                                                     @NotNull String fieldName,
                                                     @NotNull String value) {
    String updatedName = style.apply(fieldName);
    for (String styledName : getStyledNames(fieldName)) {
      Matcher matcher = createFieldNameMatcher(value, styledName);
      int idx = 0;
      StringBuilder sb = new StringBuilder();
      while (matcher.find()) {
        // E.g. value `"userId,omitempty"` with variant userId gives group 1 `"` and group 2 `,`;
        // with updated name X the result is `"X,omitempty"`.
        sb.append(value, idx, matcher.start());
        sb.append(matcher.group(1));
        sb.append(updatedName);
        sb.append(matcher.group(2));
        idx = matcher.end();
      }
      // idx holds a match end, at least 2 since the pattern spans two delimiters, so it is
      // positive exactly when something matched.
      if (idx > 0) {
        sb.append(value.substring(idx));
        return sb.toString();
      }
    }
    return value;
  }

  private static @NotNull Matcher createFieldNameMatcher(@NotNull String text, @NotNull String fieldName) {
    // Both delimiters are consumed, so in `,a,a,` only the first a matches because the second has
    // lost its leading comma; a name at the very start or end of the text with no delimiter never
    // matches.
    String pattern = "([ ,;.:'\\\\\"])" + Pattern.quote(fieldName) + "([ ,;.:'\\\\\"])";
    return Pattern.compile(pattern).matcher(text);
  }

  private static @NotNull List<String> getStyledNames(@NotNull String fieldName) {
    return ContainerUtil.map(GoTagFieldNameStyle.getStyles(), styleItem -> styleItem.apply(fieldName));
  }

  private static @Nullable String getFieldName(@Nullable GoTag tag) {
    if (tag == null) {
      return null;
    }
    GoFieldDeclaration field = PsiTreeUtil.getParentOfType(tag, GoFieldDeclaration.class);
    if (field == null) return null;

    GoAnonymousFieldDefinition anonymous = field.getAnonymousFieldDefinition();
    if (anonymous != null) return anonymous.getName();
    
    // getOnlyItem yields null unless there is exactly one definition, so `A, B string` gives no
    // field name.
    GoFieldDefinition item = ContainerUtil.getOnlyItem(field.getFieldDefinitionList());
    return item != null ? item.getName() : null;
  }
}
