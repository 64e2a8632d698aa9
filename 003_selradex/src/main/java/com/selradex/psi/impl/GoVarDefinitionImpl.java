package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVarSpec;
import com.selradex.util.Value;
import java.util.List;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoVarDefinitionImpl extends GoNamedElementImpl implements GoVarDefinition {
  public GoVarDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarDefinition(this);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    return GoPsiImplUtil.getVarDefinitionType(this, state);
  }

  @Nullable
  @Override
  public Value<?> getValue() {
    return null;
  }

  @Nullable
  @Override
  public GoExpression findExpression() {
    if (!(getParent() instanceof GoVarSpec)) return null;
    GoVarSpec spec = (GoVarSpec)getParent();
    List<GoExpression> expressions = spec.getRightExpressionsList();
    int index = spec.getDefinitionList().indexOf(this);
    return index < expressions.size() ? expressions.get(index) : null;
  }
}
