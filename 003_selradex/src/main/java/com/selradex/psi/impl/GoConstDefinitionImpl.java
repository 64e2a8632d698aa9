/*
 * PSI implementation of a constant definition; its type and value come from GoPsiImplUtil, and its
 * expression is found by its position in its spec, falling back to earlier specs when its own has
 * none, as Go repeats the last expression list in a const group.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.util.Value;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.selradex.util.Value;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConstDefinitionImpl extends GoNamedElementImpl implements GoConstDefinition {
  public GoConstDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstDefinition(this);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    return GoPsiImplUtil.getConstDefinitionType(this, state);
  }

  @Nullable
  @Override
  public Value getValue() {
    return GoPsiImplUtil.getValue(this);
  }

  @Nullable
  @Override
  public GoExpression findExpression() {
    // The parent must be a const spec; the cast throws ClassCastException otherwise.
    GoConstSpec spec = (GoConstSpec)getParent();
    int index = spec.getDefinitionList().indexOf(this);
    for (GoConstSpec current = spec; current != null; current = PsiTreeUtil.getPrevSiblingOfType(current, GoConstSpec.class)) {
      List<GoExpression> expressions = current.getRightExpressionsList();
      // Specs are scanned backwards from this one; the first with any expressions decides, giving
      // the one at this definition's index, or null when that list is too short. In const ( A =
      // iota; B ), B at index 0 gets iota from A's spec.
      if (!expressions.isEmpty()) return index < expressions.size() ? expressions.get(index) : null;
    }
    // No spec up to the start of the group has expressions, so there is none.
    return null;
  }
}
