/*
 * PSI node for a function declaration. Besides exposing its name, signature and body, it extracts
 * example code and expected output from a body laid out like a Go example function. getExampleCode
 * and getExampleOutput both find the same output comment through findOutputComment: the code ends
 * where that comment begins, and the output starts from it.
 */
package com.selradex.psi.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.ArrayList;
import java.util.List;
import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDeclarationImpl extends GoNamedElementImpl implements GoFunctionDeclaration {
  public GoFunctionDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFunctionDeclaration(this);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }

  @Nullable
  @Override
  public GoBlock getBlock() {
    return findChildByClass(GoBlock.class);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    // Builds a new light function type around this declaration on each call, using an empty
    // substitution.
    return new GoLightType.LightFunctionType(this);
  }

  @Nullable
  @Override
  public String getExampleCode() {
    GoBlock block = getBlock();
    // A body shorter than two characters cannot hold both braces, so there is nothing between them
    // to return.
    if (block == null || block.getTextLength() < 2) return null;
    PsiComment output = findOutputComment();
    // The code stops at the start of the output comment when there is one; otherwise it stops just
    // before the closing brace.
    int end = output != null ? output.getTextRange().getStartOffset() : block.getTextRange().getEndOffset() - 1;
    // Block offsets are file-wide, so the file text is sliced; the +1 skips the opening brace.
    String code = getContainingFile().getText().substring(block.getTextRange().getStartOffset() + 1, end);
    // Drops trailing whitespace and leading newlines but keeps the indentation of the first code
    // line.
    code = StringUtil.trimStart(code.stripTrailing(), "\n");
    // A body holding only whitespace before the output comment yields null.
    return code.isBlank() ? null : code;
  }

  @Nullable
  @Override
  public String getExampleOutput() {
    PsiComment output = findOutputComment();
    if (output == null) return null;
    List<String> lines = new ArrayList<>();
    // Takes the text after the first colon, trimmed; // Output: 42 gives 42, while a bare //
    // Output: gives an empty string, which is skipped.
    String first = output.getText().substring(output.getText().indexOf(':') + 1).trim();
    if (!first.isEmpty()) lines.add(first);
    // Adds each following comment, skipping whitespace between them, until the first element that
    // is not a comment ends the run.
    for (PsiElement next = PsiTreeUtil.skipWhitespacesForward(output); next instanceof PsiComment; next = PsiTreeUtil.skipWhitespacesForward(next)) {
      // Removes // and then one leading space, so // hello becomes hello.
      lines.add(StringUtil.trimStart(StringUtil.trimStart(next.getText(), "//"), " "));
    }
    return String.join("\n", lines);
  }

  /** The {@code // Output:} (or {@code // Unordered output:}) comment of the body. */
  @Nullable
  private PsiComment findOutputComment() {
    // Walks comments at any depth in the body in document order and returns the first match.
    for (PsiComment comment : PsiTreeUtil.findChildrenOfType(getBlock(), PsiComment.class)) {
      String text = StringUtil.trimStart(comment.getText(), "//").trim();
      // The match is case-sensitive and made after removing // and surrounding whitespace, so
      // //Output: and // Output: both match.
      if (text.startsWith("Output:") || text.startsWith("Unordered output:")) return comment;
    }
    return null;
  }
}
