/*
 * PSI node for a field key in a literal value. Its reference resolves the key to a field of the
 * literal's struct type, and a rename swaps its first child for a newly parsed identifier.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFieldNameImpl extends GoCompositeElementImpl implements GoFieldName {
  public GoFieldNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldName(this);
  }

  /** The key of a struct literal's element names a field of the literal's struct type. */
  @NotNull
  @Override
  public PsiReference getReference() {
    // Builds a fresh reference object on each call, so no resolve result is cached between calls.
    return new PsiReferenceBase<GoFieldName>(this) {
      @Nullable
      @Override
      public PsiElement resolve() {
        // Takes the literal type of the nearest enclosing GoLiteralValue and unwraps it through
        // GoPsiImplUtil relative to this element, so the result can be compared against a struct
        // type.
        GoType type = GoPsiImplUtil.unwrapLiteralType(GoPsiImplUtil.getLiteralType(PsiTreeUtil.getParentOfType(myElement, GoLiteralValue.class)),
                                                      true, myElement);
        // A null type or any type other than a struct leaves the key unresolved.
        if (!(type instanceof GoStructType)) return null;
        for (GoNamedElement field : ((GoStructType)type).getFieldDefinitions()) {
          // The first field whose name matches the key text wins; for key Name with fields ID and
          // Name, the second field is returned.
          if (myElement.textMatches(field.getName())) return field;
        }
        return null;
      }

      @Override
      public PsiElement handleElementRename(String newElementName) {
        // Replaces the first child with an identifier parsed from the new name; GoElementFactory
        // throws IllegalArgumentException when the name does not parse back as that identifier.
        return myElement.getFirstChild().replace(GoElementFactory.createIdentifier(myElement.getProject(), newElementName));
      }
    };
  }
}
