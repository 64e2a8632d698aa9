package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.GoTypes;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeParametersOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPsiUtil {
  private GoPsiUtil() {
  }

  /**
   * The first type argument of an index expression that instantiates a generic function or type, as in
   * {@code Max[int]}; null for an index into a value.
   */
  @Nullable
  public static PsiElement getTypeArgument(@NotNull GoIndexOrSliceExpr expression) {
    GoExpression indexed = expression.getExpression();
    PsiElement target = indexed instanceof GoReferenceExpression ? ((GoReferenceExpression)indexed).resolve() : null;
    GoTypeParametersOwner owner = target instanceof GoSignatureOwner ? ((GoSignatureOwner)target).getSignature()
                                  : target instanceof GoTypeSpec ? ((GoTypeSpec)target).getSpecType() : null;
    if (owner == null || owner.getTypeParameters() == null) return null;
    for (PsiElement child = indexed.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoExpression || child instanceof GoType) return child;
    }
    return null;
  }

  private static final Pattern GO_BUILD_DIRECTIVE = Pattern.compile("//go:build(\\s.*)?", Pattern.DOTALL);
  private static final Pattern PLUS_BUILD_COMMENT = Pattern.compile("//\\s*\\+build(\\s.*)?", Pattern.DOTALL);

  /** A //go:build line. */
  public static boolean isGoBuildDirective(@NotNull PsiElement element) {
    return element instanceof PsiComment && GO_BUILD_DIRECTIVE.matcher(element.getText()).matches();
  }

  /** A // +build line. */
  public static boolean isBuildTagComment(@NotNull PsiElement element) {
    return element instanceof PsiComment && PLUS_BUILD_COMMENT.matcher(element.getText()).matches();
  }

  /**
   * The arguments of a call: its expressions, and the type that make and new take first.
   */
  @NotNull
  public static List<PsiElement> getArguments(@NotNull GoArgumentList argumentList) {
    List<PsiElement> arguments = new ArrayList<>();
    for (PsiElement child = argumentList.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoExpression || child instanceof GoType) arguments.add(child);
    }
    return arguments;
  }

  /** The name a call calls, F in F(x) and in F[int](x). */
  @Nullable
  public static GoReferenceExpression getCallReference(@NotNull GoCallExpr call) {
    GoExpression callee = call.getExpression();
    if (callee instanceof GoIndexOrSliceExpr) callee = ((GoIndexOrSliceExpr)callee).getExpression();
    return callee instanceof GoReferenceExpression ? (GoReferenceExpression)callee : null;
  }

  /** The type an expression denotes, as the T of T(x) or T.Method, or null when it denotes a value. */
  @Nullable
  public static GoType getTypeIfTypeReference(@Nullable GoExpression expression) {
    while (expression != null && expression.getNode().getElementType() == GoTypes.PARENTHESES_EXPR) {
      expression = PsiTreeUtil.getChildOfType(expression, GoExpression.class);
    }
    if (expression instanceof GoReferenceExpression) {
      PsiElement target = ((GoReferenceExpression)expression).resolve();
      if (target instanceof GoTypeSpec) return ((GoTypeSpec)target).getSpecType();
      return target instanceof GoTypeParamDefinition ? ((GoTypeParamDefinition)target).getTypeParameter() : null;
    }
    if (expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getOperator().getNode().getElementType() == GoTypes.MUL) {
      GoType type = getTypeIfTypeReference(((GoUnaryExpr)expression).getExpression());
      return type != null ? GoLightType.pointerTo(type) : null;
    }
    if (expression instanceof GoIndexOrSliceExpr) {
      GoType type = getInstantiation((GoIndexOrSliceExpr)expression, null);
      return type instanceof GoSpecType ? type : null;
    }
    return null;
  }

  /**
   * The type arguments written after a generic function or type, [int, string] of Map[int, string]; a null stands
   * for an argument that is not a type.
   */
  @NotNull
  public static List<GoType> getExplicitTypeArguments(@NotNull GoExpression expression) {
    if (!(expression instanceof GoIndexOrSliceExpr) || expression.getNode().findChildByType(GoTypes.COLON) != null) return Collections.emptyList();
    List<GoType> arguments = new ArrayList<>();
    GoExpression base = ((GoIndexOrSliceExpr)expression).getExpression();
    for (PsiElement child = base.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoType) arguments.add((GoType)child);
      if (child instanceof GoExpression) arguments.add(getTypeIfTypeReference((GoExpression)child));
    }
    return arguments;
  }

  /** An instantiation written with type arguments: of a generic type, List[int], or of a generic function, Map[int, string]. */
  @Nullable
  static GoType getInstantiation(@NotNull GoIndexOrSliceExpr expression, @Nullable ResolveState state) {
    GoExpression base = expression.getExpression();
    PsiElement target = base instanceof GoReferenceExpression ? ((GoReferenceExpression)base).resolve() : null;
    List<GoType> arguments = target instanceof GoTypeSpec || target instanceof GoFunctionOrMethodDeclaration
                             ? getExplicitTypeArguments(expression) : Collections.emptyList();
    if (arguments.isEmpty() || arguments.contains(null)) return null;
    if (target instanceof GoTypeSpec) {
      GoSpecType spec = ((GoTypeSpec)target).getSpecType();
      return GoInstantiatedTypeFactory.create(spec, GoTypeInstantiationKt.getSubstitution(spec, arguments), expression);
    }
    GoFunctionOrMethodDeclaration function = (GoFunctionOrMethodDeclaration)target;
    if (function.getSignature() == null) return null;
    return new GoLightType.LightFunctionType(function, new GoSubstitution(
      GoTypeInstantiationKt.getSubstitution(function.getSignature(), arguments), Collections.emptyMap()));
  }

  /** The type a type name of a composite literal denotes, T of T{} or List[int] of List[int]{}. */
  @Nullable
  static GoType getNamedType(@Nullable GoTypeReferenceExpression reference, @Nullable GoTypeArguments arguments, @Nullable ResolveState state) {
    GoType type = reference != null ? reference.resolveType(state) : null;
    if (arguments == null || !(type instanceof GoSpecType)) return type;
    return GoInstantiatedTypeFactory.create(type, GoTypeInstantiationKt.getSubstitution((GoSpecType)type, arguments.getTypes()), arguments);
  }

  /** The type parameter that a type argument of a method receiver defines, T of func (l *List[T]). */
  @Nullable
  public static GoTypeParamDefinition getReceiverTypeParamDefinition(@Nullable GoType type) {
    return type instanceof GoTypeParameter && type.getParent() instanceof GoTypeParamDefinition ? (GoTypeParamDefinition)type.getParent() : null;
  }

  /**
   * For an alias of an instantiated generic type, type A = B[int], the declaration of B with the instantiated type
   * that binds its parameters; null for a type that is not an alias.
   */
  @Nullable
  public static GoElementWithSubst<GoTypeSpec> findBaseAliasedTypeSpecWithSubstitution(@NotNull GoTypeSpec spec) {
    GoType aliased = spec.isTypeAlias() ? spec.getSpecType().getType() : null;
    GoTypeReferenceExpression reference = GoPsiImplUtil.findTypeReference(aliased);
    PsiElement target = reference != null ? reference.resolve() : null;
    if (!(target instanceof GoTypeSpec) || target == spec) return null;
    GoElementWithSubst<GoTypeSpec> base = findBaseAliasedTypeSpecWithSubstitution((GoTypeSpec)target);
    if (base != null) return base;
    List<GoType> arguments = GoPsiImplUtil.getTypeArguments(aliased);
    GoSpecType specType = ((GoTypeSpec)target).getSpecType();
    GoType source = arguments.isEmpty()
                    ? null
                    : GoInstantiatedTypeFactory.create(specType, GoTypeInstantiationKt.getSubstitution(specType, arguments), aliased);
    return new GoElementWithSubst<>((GoTypeSpec)target, source);
  }

  /**
   * The left element that a right-hand expression is assigned to, paired by position: in {@code a, b := x, y}, b for
   * y; null when the lists differ in length or the expression is not among the right ones.
   */
  @Nullable
  public static <T extends PsiElement> T getCorrespondingLeftExpr(@NotNull PsiElement right, @NotNull List<? extends PsiElement> rights,
                                                                  @NotNull List<T> lefts) {
    int index = rights.indexOf(right);
    return index >= 0 && rights.size() == lefts.size() ? lefts.get(index) : null;
  }

  /** The outermost parenthesized expression around an element (((x)) for the x in it), or the element itself. */
  @NotNull
  public static PsiElement skipParens(@NotNull PsiElement element) {
    while (element.getParent() != null && element.getParent().getNode().getElementType() == GoTypes.PARENTHESES_EXPR) {
      element = element.getParent();
    }
    return element;
  }

  /** A declaration, spec or name declared at the top level of a file (not inside a function). */
  public static boolean isTopLevelDeclaration(@Nullable PsiElement element) {
    if (element instanceof GoFunctionOrMethodDeclaration) return element.getParent() instanceof GoFile;
    if (!(element instanceof GoTopLevelDeclaration || element instanceof GoTypeSpec || element instanceof GoVarOrConstSpec ||
          element instanceof GoVarOrConstDefinition)) {
      return false;
    }
    GoTopLevelDeclaration declaration = PsiTreeUtil.getParentOfType(element, GoTopLevelDeclaration.class, false);
    return declaration != null && declaration.getParent() instanceof GoFile;
  }

  /** The main function of package main, or an init function. */
  public static boolean isMainOrInitFunction(@Nullable PsiElement element) {
    if (!(element instanceof GoFunctionDeclaration)) return false;
    String name = ((GoFunctionDeclaration)element).getName();
    return "init".equals(name) || "main".equals(name) && "main".equals(((GoFunctionDeclaration)element).getContainingFile().getPackageName());
  }
}
