/*
 * Base for declarations that carry an identifier: it reads and renames that identifier, decides
 * where the name may be used, and computes the element's Go type. Subclasses supply the raw type
 * through getGoTypeInner. getGoType wraps that call in a recursion guard and then applies the type
 * substitution carried by the resolve state, so a generic declaration seen through an
 * instantiation yields the instantiated type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.GoTypes;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration with a name: its identifier, and its type seen through the type substitution of the state.
 */
public abstract class GoNamedElementImpl extends GoCompositeElementImpl implements GoNamedElement {
  protected GoNamedElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) {
    PsiElement identifier = getIdentifier();
    // The identifier token is swapped for a freshly built one; an element without an identifier is
    // left as it is, and the element itself is returned either way.
    if (identifier != null) identifier.replace(GoElementFactory.createIdentifier(getProject(), name));
    return this;
  }

  @Override
  public boolean isBlank() {
    return "_".equals(getName());
  }

  /** A type parameter is used in its declaration, a local name in its function, other names anywhere in the project. */
  @NotNull
  @Override
  public SearchScope getUseScope() {
    // A type parameter of a generic type is local to its type spec, for example T in type List[T
    // any]. Other names look only for the nearest enclosing function, method or function literal.
    PsiElement owner = this instanceof GoTypeParamDefinition
                       ? PsiTreeUtil.getParentOfType(this, GoTypeSpec.class, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class)
                       : PsiTreeUtil.getParentOfType(this, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
    return owner != null ? new LocalSearchScope(owner) : GlobalSearchScope.projectScope(getProject());
  }

  @Override
  public int getTextOffset() {
    PsiElement identifier = getIdentifier();
    // The element's text offset is that of its name, falling back to the start of the element when
    // there is no identifier.
    return identifier != null ? identifier.getTextOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public GoType getGoType(@Nullable ResolveState state) {
    // When computing this element's type re-enters itself, the guard gives null instead of
    // looping.
    GoType type = RecursionManager.doPreventingRecursion(this, true, () -> getGoTypeInner(state));
    GoSubstitution substitution = ResolveUtil.getTypeSubstitution(state);
    // Without a type, or with an empty substitution, the raw type is returned unchanged.
    return type == null || substitution.isEmpty() ? type : GoInstantiatedTypeFactory.create(type, substitution, this);
  }

  /** The declared or inferred type, before the substitution of the state is applied. */
  @Nullable
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    return null;
  }

  @Override
  public boolean isPublic() {
    String name = getName();
    // Exported in the Go sense: Foo is public, while foo and _ are not; a missing or empty name is
    // not public.
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0));
  }

  @NotNull
  @Override
  public GoFile getContainingFile() {
    return (GoFile)super.getContainingFile();
  }
}
