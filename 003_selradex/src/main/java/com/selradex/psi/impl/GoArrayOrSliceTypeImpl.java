/*
 * PSI implementation of array and slice types: the element type, a test that tells an array from a
 * slice by the token after the opening bracket, and a length read from a literal or, for arrays
 * written without a length in a composite literal, from the element count.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoArrayOrSliceTypeImpl extends GoTypeImpl implements GoArrayOrSliceType {
  public GoArrayOrSliceTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitArrayOrSliceType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @Override
  public int getLength() {
    GoExpression length = findChildByClass(GoExpression.class);
    if (length instanceof GoLiteral) {
      try {
        // Underscores are removed so Go digit separators parse, and Integer.decode accepts 0x hex
        // and leading-zero octal: "1_000" gives 1000, "0x10" gives 16, "010" gives 8.
        return Integer.decode(length.getText().replace("_", ""));
      }
      catch (NumberFormatException e) {
        // Literals decode cannot read, such as 0b101, 0o7, or values beyond int range, give -1.
        return -1;
      }
    }
    GoLiteralValue value = isArray() && getParent() instanceof GoCompositeLit ? ((GoCompositeLit)getParent()).getLiteralValue() : null;
    // A non-literal length such as a constant name gives -1; with no length expression, an array
    // inside a composite literal takes its length from the literal's elements, so three elements
    // give 3.
    return length == null && value != null ? value.getElementList().size() : -1;
  }

  @Override
  public boolean isArray() {
    PsiElement next = getFirstChild().getNextSibling();
    // A slice has the closing bracket right after the opening one; anything else there, a length
    // or other token, marks an array.
    return next != null && PsiUtilCore.getElementType(next) != GoTypes.RBRACK;
  }
}
