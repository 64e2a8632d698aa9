/*
 * Shared logic for intentions that fill the fields of a Go struct literal; the GoFillStructOptions
 * passed in by each subclass set when the intention is offered and how it fills. Availability
 * needs struct information at the caret and at least one field whose name lacks the `XXX_` prefix.
 * In recursive mode it also needs the struct type to support recursive filling. invoke either
 * fills at once or first shows a dialog to choose fields and toggle the multiline and recursive
 * options. It then runs GoFillStructHandler with a predicate that decides which fields get values.
 */
package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.generate.constructor.GoMemberChooser;
import com.selradex.intentions.generate.constructor.GoMemberChooserNode;
import com.selradex.psi.GoNamedElement;
import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoFillFieldsIntentionBase extends GoBaseIntentionAction {
  /**
   * Fields whose names start with this prefix are never filled and never listed in the chooser.
   */
  private static final String PROTOBUF_PREFIX = "XXX_";

  @FileModifier.SafeFieldForPreview
  private final GoFillStructOptions myOptions;

  protected GoFillFieldsIntentionBase(@NotNull GoFillStructOptions options) {
    myOptions = options;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return isAvailable(project, editor, element, false);
  }

  /**
   * Public overload with a completion flag, which is passed straight to GoFillStructInfo.get; the
   * platform override always passes false.
   */
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element, boolean forCompletion) {
    if (!super.isAvailable(project, editor, element) || editor == null) return false;

    GoFillStructInfo structInfo = GoFillStructInfo.get(
      element, myOptions.isAvailableOnEmptyLiteral(), myOptions.isAvailableWhenAllFieldsFilled(), forCompletion);
    if (structInfo == null) return false;

    // With a null selection the predicate only drops `XXX_` fields, so a struct that declares
    // nothing else, such as one holding only `XXX_unrecognized`, is never offered.
    if (structInfo.getStructType().getFieldDefinitions().stream().noneMatch(shouldFill(null))) return false;

    return !myOptions.isRecursiveMode() || GoFillStructHandler.canFillRecursively(structInfo.getStructType());
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    return false;
  }

  @Override
  public boolean startInWriteAction() {
    return !myOptions.isSelectFields();
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    if (editor == null) return;

    // Struct information is looked up again at invoke time with the completion flag off, because
    // the caret context may have changed since isAvailable ran.
    GoFillStructInfo structInfo =
      GoFillStructInfo.get(element, myOptions.isAvailableOnEmptyLiteral(), myOptions.isAvailableWhenAllFieldsFilled(), false);
    if (structInfo == null) return;

    // A literal that already spans several lines stays multiline, even when the option or checkbox
    // is off.
    boolean literalIsMultiline = structInfo.getLiteralValue().textContains('\n');
    if (!myOptions.isSelectFields()) {
      GoFillStructHandler handler = new GoFillStructHandler(
        myOptions.isRecursiveMode(), myOptions.isEnforceMultiline() || literalIsMultiline, myOptions.isRemoveKeys(),
        myOptions.isInteractive()
      );
      handler.fill(project, editor, structInfo, shouldFill(null));
      return;
    }

    JBCheckBox enforceMultilineCB =
      new JBCheckBox(GoBundle.message("go.intention.fill.all.fields.enforce.multiline.checkbox"), myOptions.isEnforceMultiline());
    JBCheckBox recursivelyCB = createRecursivelyCheckBox(structInfo);

    GoMemberChooser chooser = createFieldsChooser(project, structInfo, enforceMultilineCB, recursivelyCB);

    // Cancelling the dialog leaves the file unchanged.
    if (!chooser.showAndGet()) return;

    WriteAction.run(() -> {
      // The handler takes the checkbox states as they were when the dialog closed, not the stored
      // options, so the user's choices apply to this run only.
      GoFillStructHandler handler = new GoFillStructHandler(
        recursivelyCB.isSelected(), enforceMultilineCB.isSelected() || literalIsMultiline, myOptions.isRemoveKeys(),
        myOptions.isInteractive()
      );
      Set<GoNamedElement> selectedFields =
        ContainerUtil.map2Set(chooser.getSelectedElements(), node -> (GoNamedElement)node.getPsiElement());
      handler.fill(project, editor, structInfo, shouldFill(selectedFields));
    });
  }

  @NotNull
  private static Predicate<GoNamedElement> shouldFill(@Nullable Set<GoNamedElement> selectedFields) {
    return element -> !isProtobufGeneratedField(element) && (selectedFields == null || selectedFields.contains(element));
  }

  @NotNull
  private JBCheckBox createRecursivelyCheckBox(@NotNull GoFillStructInfo structInfo) {
    if (GoFillStructHandler.canFillRecursively(structInfo.getStructType())) {
      return new JBCheckBox(GoBundle.message("go.intention.fill.all.fields.recursively.checkbox"), myOptions.isRecursiveMode());
    }

    // When the struct cannot be filled recursively, the box is shown unchecked and disabled, so
    // isSelected() later reports false.
    JBCheckBox result = new JBCheckBox(GoBundle.message("go.intention.fill.all.fields.recursively.checkbox"), false);
    result.setEnabled(false);
    return result;
  }

  @NotNull
  private static GoMemberChooser createFieldsChooser(@NotNull Project project, @NotNull GoFillStructInfo structInfo,
                                                     JCheckBox @NotNull ... checkboxes) {
    // Lists only fields that are not blank, not `XXX_`-prefixed and not already keyed in the
    // literal.
    List<GoNamedElement> fieldsToChoose = ContainerUtil.filter(structInfo.getStructType().getFieldDefinitions(),
                                                               fd -> !fd.isBlank() && !isProtobufGeneratedField(fd)
                                                                     && !structInfo.getFilledFields().containsKey(fd));
    GoMemberChooserNode[] chooserNodes = ContainerUtil.map2Array(fieldsToChoose, GoMemberChooserNode.class, GoMemberChooserNode::new);
    GoMemberChooser chooser = new GoMemberChooser(chooserNodes, project, checkboxes);
    chooser.setTitle(GoBundle.message("go.intention.select.fields.dialog.title"));
    return chooser;
  }

  public static boolean isProtobufGeneratedField(@NotNull GoNamedElement field) {
    // A field with no name counts as not generated.
    String name = field.getName();
    return name != null && name.startsWith(PROTOBUF_PREFIX);
  }
}
