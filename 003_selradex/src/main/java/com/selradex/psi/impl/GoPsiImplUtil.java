package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class GoPsiImplUtil {
  private GoPsiImplUtil() {
  }

  /**
   * The type a type parameter is constrained to when its constraint is a single type without ~; a union or a ~
   * term names a type set, which has no single type here.
   */
  @Nullable
  public static GoType getConstraintType(@NotNull GoTypeParameter parameter) {
    GoTypeParameterDeclaration declaration = PsiTreeUtil.getParentOfType(parameter, GoTypeParameterDeclaration.class);
    GoConstraintElem constraint = PsiTreeUtil.getChildOfType(declaration, GoConstraintElem.class);
    List<GoConstraintTerm> terms = PsiTreeUtil.getChildrenOfTypeAsList(constraint, GoConstraintTerm.class);
    if (terms.size() != 1 || terms.get(0).getNode().findChildByType(GoTypes.TILDE) != null) return null;
    return PsiTreeUtil.getChildOfType(terms.get(0), GoType.class);
  }
}
