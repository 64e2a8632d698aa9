package com.selradex.psi.impl;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.generics.GoTypeSet;
import com.selradex.psi.impl.generics.GoTypeSetKt;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTypeUtil {
  private static final Set<String> NOT_BASIC = Set.of("error", "any", "comparable");

  private GoTypeUtil() {
  }

  /** An interface type with no methods and no embedded elements, {@code interface{}}. */
  public static boolean isEmptyInterface(@Nullable GoType type) {
    return type instanceof GoInterfaceType && PsiTreeUtil.getChildOfType(type, GoCompositeElement.class) == null;
  }

  public static boolean isCType(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoCType;
  }

  @Nullable
  public static GoType unwrapPointerAndParTypes(@Nullable GoType type) {
    while (type instanceof GoPointerType || type instanceof GoParType) {
      type = type instanceof GoPointerType ? ((GoPointerType)type).getType() : ((GoParType)type).getType();
    }
    return type;
  }

  /** Whether two types are identical; null is identical to nothing. */
  public static boolean equalTypes(@Nullable GoType left, @Nullable GoType right, @Nullable PsiElement context, boolean strict) {
    return left != null && right != null && identical(left, right, context);
  }

  /** Whether two types are identical in the sense of the Go specification. */
  public static boolean identical(@Nullable GoType left, @Nullable GoType right, @Nullable PsiElement context) {
    ResolveState state = context != null ? GoPsiImplUtil.createContextOnElement(context) : null;
    return new GoIdenticalTypesMatcher(true, false, false, state).match(left, right);
  }

  public static boolean isTypeParameter(@Nullable GoType type, @Nullable PsiElement context) {
    return resolveNamedType(type, context) instanceof GoTypeParamDefinition;
  }

  /**
   * The core type: the underlying type, or for a type parameter the underlying type all types of its constraint
   * share; null when they share none.
   */
  @Nullable
  public static GoType getCoreType(@Nullable GoType type, @Nullable ResolveState state) {
    if (type == null) return null;
    if (!isTypeParameter(type, GoPsiImplUtil.getContextElement(state))) return type.getUnderlyingType(state);
    GoTypeSet typeSet = GoTypeSetKt.computeTypeSet(type, state);
    if (!(typeSet instanceof GoTypeSet.Terms) || ((GoTypeSet.Terms)typeSet).getTerms().isEmpty()) return null;
    GoType core = null;
    for (GoTypeSet.Term term : ((GoTypeSet.Terms)typeSet).getTerms()) {
      GoType underlying = term.getType().getUnderlyingType(state);
      if (core == null) core = underlying;
      else if (!identical(core, underlying, GoPsiImplUtil.getContextElement(state))) return null;
    }
    return core;
  }

  /** The declaration a named type stands for, following aliases: a type declaration or a type parameter. */
  @Nullable
  public static GoNamedElement resolveNamedType(@Nullable GoType type, @Nullable PsiElement context) {
    while (type instanceof GoParType) type = ((GoParType)type).getType();
    if (type instanceof GoTypeParameter) return PsiTreeUtil.getParentOfType(type, GoTypeParamDefinition.class);
    GoTypeSpec spec = GoPsiImplUtil.getTypeSpecSafe(type);
    if (spec == null) {
      GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
      PsiElement target = reference != null ? reference.resolve() : null;
      if (target instanceof GoTypeParamDefinition) return (GoTypeParamDefinition)target;
      spec = target instanceof GoTypeSpec ? (GoTypeSpec)target : null;
    }
    if (spec != null && spec.isTypeAlias() && spec.getSpecType().getType() != null) return resolveNamedType(spec.getSpecType().getType(), context);
    return spec;
  }

  /** Whether the type is one of the predeclared types of builtin.go that are not interfaces, such as int or string. */
  public static boolean isBasicType(@Nullable GoType type, @Nullable PsiElement context) {
    GoNamedElement named = resolveNamedType(type, context);
    return named instanceof GoTypeSpec && GoPsiImplUtil.builtin(named) && !NOT_BASIC.contains(named.getName());
  }

  public static boolean isString(@Nullable GoType type, @Nullable PsiElement context) {
    return isBasicKind(type, context, GoLightType.UntypedKind.STRING, "string");
  }

  /** The types of a list of types, such as the results of a call; a single type for any other type. */
  @NotNull
  public static List<GoType> getListOfTypesFromTypeList(@Nullable GoType type) {
    return type instanceof GoTypeList ? ((GoTypeList)type).getTypeList() : ContainerUtil.createMaybeSingletonList(type);
  }

  public static boolean isIntegerType(@Nullable GoType type, @Nullable PsiElement context) {
    return isBasicKind(type, context, GoLightType.UntypedKind.INT, "int", "int8", "int16", "int32", "int64", "uint", "uint8", "uint16",
                       "uint32", "uint64", "uintptr", "byte", "rune") || isBasicKind(type, context, GoLightType.UntypedKind.RUNE);
  }

  public static boolean isBoolean(@Nullable GoType type, @Nullable PsiElement context) {
    return isBasicKind(type, context, GoLightType.UntypedKind.BOOL, "bool");
  }

  public static boolean isFloatType(@Nullable GoType type, @Nullable PsiElement context) {
    return isBasicKind(type, context, GoLightType.UntypedKind.FLOAT, "float32", "float64");
  }

  /** A float type that is not an untyped constant's. */
  public static boolean isTypedFloatType(@Nullable GoType type, @Nullable PsiElement context) {
    return !(type instanceof GoLightType.LightUntypedType) && isFloatType(type, context);
  }

  public static boolean isUntypedFloatType(@Nullable GoType type) {
    return isUntypedKind(type, GoLightType.UntypedKind.FLOAT);
  }

  /** The type of an untyped integer or rune constant. */
  public static boolean isUntypedIntegerType(@Nullable GoType type) {
    return isUntypedKind(type, GoLightType.UntypedKind.INT) || isUntypedKind(type, GoLightType.UntypedKind.RUNE);
  }

  private static boolean isUntypedKind(@Nullable GoType type, @NotNull GoLightType.UntypedKind kind) {
    return type instanceof GoLightType.LightUntypedType && ((GoLightType.LightUntypedType)type).getKind() == kind;
  }

  /** Whether every type of a type parameter's constraint matches; false when the constraint lists no types. */
  public static boolean matchTypeConstraints(@NotNull GoType type, @Nullable PsiElement context, @NotNull Predicate<GoType> predicate) {
    GoTypeSet typeSet = GoTypeSetKt.computeTypeSet(type, GoPsiImplUtil.createContextOnElement(context));
    if (!(typeSet instanceof GoTypeSet.Terms) || ((GoTypeSet.Terms)typeSet).getTerms().isEmpty()) return false;
    return ((GoTypeSet.Terms)typeSet).getTerms().stream().allMatch(term -> predicate.test(term.getType()));
  }

  /**
   * The core type, where a type parameter whose types are all strings or byte slices counts as a string (the
   * specification's bytestring).
   */
  @Nullable
  public static GoType getCoreStringType(@Nullable GoType type, @Nullable ResolveState state) {
    GoType core = getCoreType(type, state);
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    if (core != null || type == null || !isTypeParameter(type, context)) return core;
    boolean bytestring = matchTypeConstraints(type, context, term -> isString(term.getUnderlyingType(state), context) ||
                                                                     isByteSlice(term.getUnderlyingType(state), context));
    return bytestring && context != null ? GoPsiImplUtil.getBuiltinType("string", context) : null;
  }

  /** Whether the type is []byte (or []uint8). */
  public static boolean isByteSlice(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)type).isArray() &&
           isBasicKind(((GoArrayOrSliceType)type).getType(), context, GoLightType.UntypedKind.INT, "byte", "uint8");
  }

  /** Whether the type is an untyped constant of the kind, or its underlying type is one of the named predeclared types. */
  private static boolean isBasicKind(@Nullable GoType type, @Nullable PsiElement context, @NotNull GoLightType.UntypedKind kind,
                                     @NotNull String... names) {
    if (type instanceof GoLightType.LightUntypedType) return ((GoLightType.LightUntypedType)type).getKind() == kind;
    GoNamedElement named = resolveNamedType(type != null ? type.getUnderlyingType((ResolveState)null) : null, context);
    return named != null && GoPsiImplUtil.builtin(named) && Arrays.asList(names).contains(named.getName());
  }

  /** Whether the type is a slice, not an array. */
  public static boolean isSlice(@Nullable GoType type) {
    type = GoPsiImplUtil.unwrapInstantiation(type);
    if (type instanceof GoLightType.LightSliceType) return true;
    return type instanceof GoArrayOrSliceType && PsiTreeUtil.getChildOfType(type, GoExpression.class) == null &&
           type.getNode().findChildByType(com.selradex.GoTypes.TRIPLE_DOT) == null;
  }

  /** The name of a method's receiver type, without * and type arguments: T for (r *T[K]). */
  @Nullable
  public static String getReceiverTypeText(@Nullable GoType receiverType) {
    GoType type = unwrapPointerAndParTypes(receiverType);
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    return reference != null && reference.getIdentifier() != null ? reference.getIdentifier().getText() : null;
  }

  /** Whether a type spec defines an interface. */
  public static boolean isInterface(@Nullable GoTypeSpec spec) {
    return spec != null && spec.getSpecType().getType() instanceof GoInterfaceType;
  }
}
