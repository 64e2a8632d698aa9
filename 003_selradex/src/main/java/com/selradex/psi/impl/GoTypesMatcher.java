/*
 * Decides whether two Go types are the same by recursing through match, which subclasses can
 * override, so every nested comparison (pointer targets, element, key and value types, parameters,
 * results, field types, type arguments) follows the same rule. matchTypes first tries to resolve
 * each side to a named declaration from the context element taken out of the resolve state. Types
 * that resolve to no declaration are unwrapped from parentheses and compared by kind, with
 * function, struct and interface types handed to dedicated helpers. The flags given at
 * construction decide whether missing types, differing struct tags and differing channel
 * directions are tolerated.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeArgument;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares types by structure: named types by their declaration and type arguments, other types part by part.
 * Subclasses decide how the parts are compared by overriding match.
 */
public class GoTypesMatcher {
  /**
   * When true, a missing type on either side makes match fail instead of succeed.
   */
  protected final boolean strict;
  /**
   * When true, struct fields match even if their tag texts differ.
   */
  protected final boolean forceIgnoreStructTags;
  /**
   * When true, channel types match regardless of their direction.
   */
  protected final boolean forceIgnoreChanDirection;
  /**
   * Given to GoPsiImplUtil.getContextElement to get the element that named types are resolved
   * from; may be null.
   */
  @Nullable protected final ResolveState state;

  public GoTypesMatcher(boolean strict, boolean forceIgnoreStructTags, boolean forceIgnoreChanDirection, @Nullable ResolveState state) {
    this.strict = strict;
    this.forceIgnoreStructTags = forceIgnoreStructTags;
    this.forceIgnoreChanDirection = forceIgnoreChanDirection;
    this.state = state;
  }

  /** Whether the types match; a missing type matches unless strict. */
  public boolean match(@Nullable GoType left, @Nullable GoType right) {
    if (left == null || right == null) return !strict;
    // Types that compare equal skip the structural comparison; otherwise matchTypes decides.
    return left.equals(right) || matchTypes(left, right);
  }

  /**
   * Entry that skips match's null and equality checks, so callers must pass non-null types.
   */
  public boolean matchTypes(@NotNull GoType left, @NotNull GoType right) {
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    GoNamedElement leftNamed = GoTypeUtil.resolveNamedType(left, context);
    GoNamedElement rightNamed = GoTypeUtil.resolveNamedType(right, context);
    // If only one side resolves to a named declaration the result is false. When both do, they
    // need the same declaration and then matching type argument lists: List[int] and List[string]
    // share a declaration but fail on int versus string.
    if (leftNamed != null || rightNamed != null) {
      return leftNamed != null && leftNamed.equals(rightNamed) && matchAll(typeArguments(left, leftNamed), typeArguments(right, rightNamed));
    }
    while (left instanceof GoParType && ((GoParType)left).getType() != null) left = ((GoParType)left).getType();
    while (right instanceof GoParType && ((GoParType)right).getType() != null) right = ((GoParType)right).getType();
    // A LightUntypedType on either side is compared by equality only, never structurally.
    if (left instanceof GoLightType.LightUntypedType || right instanceof GoLightType.LightUntypedType) return left.equals(right);
    if (left instanceof GoPointerType && right instanceof GoPointerType) {
      return match(((GoPointerType)left).getType(), ((GoPointerType)right).getType());
    }
    if (left instanceof GoArrayOrSliceType && right instanceof GoArrayOrSliceType) {
      // Lengths are compared as text, so [3]int and [1+2]int differ. A slice has a null length, so
      // a slice never matches an array.
      return Objects.equals(length(left), length(right)) && match(((GoArrayOrSliceType)left).getType(), ((GoArrayOrSliceType)right).getType());
    }
    if (left instanceof GoMapType && right instanceof GoMapType) {
      return match(((GoMapType)left).getKeyType(), ((GoMapType)right).getKeyType()) &&
             match(((GoMapType)left).getValueType(), ((GoMapType)right).getValueType());
    }
    if (left instanceof GoChannelType && right instanceof GoChannelType) {
      // Direction is compared unless forceIgnoreChanDirection is set, so chan<- int and chan int
      // differ by default.
      return (forceIgnoreChanDirection || ((GoChannelType)left).getDirection() == ((GoChannelType)right).getDirection()) &&
             match(((GoChannelType)left).getType(), ((GoChannelType)right).getType());
    }
    if (left instanceof GoFunctionType && right instanceof GoFunctionType) return matchSignatures(left, right);
    if (left instanceof GoStructType && right instanceof GoStructType) return matchStructs((GoStructType)left, (GoStructType)right);
    if (left instanceof GoInterfaceType && right instanceof GoInterfaceType) return matchInterfaces((GoInterfaceType)left, (GoInterfaceType)right);
    // Differing kinds, or kinds without a rule above, never match.
    return false;
  }

  /**
   * Lists of different sizes never match; otherwise each pair goes through match, so a null entry
   * passes unless strict.
   */
  private boolean matchAll(@NotNull List<GoType> left, @NotNull List<GoType> right) {
    if (left.size() != right.size()) return false;
    for (int i = 0; i < left.size(); i++) {
      if (!match(left.get(i), right.get(i))) return false;
    }
    return true;
  }

  /** The type arguments of a named type, by the declaration's type parameters; a parameter not bound stands for itself. */
  @NotNull
  private static List<GoType> typeArguments(@NotNull GoType type, @NotNull GoNamedElement named) {
    // Only a type spec supplies type parameters; any other named element gets none, so its written
    // arguments are returned unchanged.
    List<GoTypeParamDefinition> parameters =
      named instanceof GoTypeSpec ? GoPsiImplUtil.getTypeParamDefinitions(((GoTypeSpec)named).getSpecType().getTypeParameters()) : List.of();
    // A spec type is treated as having no written arguments, so its list starts empty and is
    // filled from its substitution below.
    List<GoType> arguments = type instanceof GoSpecType ? new ArrayList<>() : GoPsiImplUtil.getTypeArguments(type);
    // Written arguments win; with none and no parameters, the empty list is returned.
    if (!arguments.isEmpty() || parameters.isEmpty()) return arguments;
    // Each parameter is looked up in the instantiation's substitution. For type Box[T any] seen
    // through {T: int} this gives [int]. An unbound T gives T's own type parameter, so two
    // uninstantiated uses of the same generic type still match.
    Map<GoTypeParamDefinition, GoTypeArgument> substitution = type.toInstantiated().getSubstitution().getParams();
    for (GoTypeParamDefinition parameter : parameters) {
      GoTypeArgument argument = substitution.get(parameter);
      arguments.add(argument != null ? argument.getType() : parameter.getTypeParameter());
    }
    return arguments;
  }

  /** The length text of an array, null for a slice. */
  @Nullable
  private static String length(@NotNull GoType type) {
    // The instantiation is unwrapped first so that the array's own length expression is found.
    GoType generic = GoPsiImplUtil.unwrapInstantiation(type);
    // Light types have no source children, so they never yield a length expression.
    PsiElement length = generic instanceof GoLightType ? null : PsiTreeUtil.getChildOfType(generic, GoExpression.class);
    // An array with no length expression, such as [...]T, gets the text ..., which keeps it apart
    // from a slice's null.
    return length != null ? length.getText() : GoTypeUtil.isSlice(type) ? null : "...";
  }

  /**
   * Both sides must be variadic or both not. Then parameter types and result types must match pair
   * by pair, each seen through its own side's substitution. Two missing signatures match each
   * other; exactly one missing does not.
   */
  private boolean matchSignatures(@NotNull GoType left, @NotNull GoType right) {
    GoSignature leftSignature = ((GoSignatureOwner)left).getSignature();
    GoSignature rightSignature = ((GoSignatureOwner)right).getSignature();
    if (leftSignature == null || rightSignature == null) return leftSignature == rightSignature;
    return isVariadic(leftSignature) == isVariadic(rightSignature) &&
           matchAll(instantiate(left, GoPsiImplUtil.getParameterTypes(leftSignature)), instantiate(right, GoPsiImplUtil.getParameterTypes(rightSignature))) &&
           matchAll(instantiate(left, GoPsiImplUtil.getResultTypes(leftSignature)), instantiate(right, GoPsiImplUtil.getResultTypes(rightSignature)));
  }

  private static boolean isVariadic(@NotNull GoSignature signature) {
    List<GoParameterDeclaration> declarations = signature.getParameters() != null ? signature.getParameters().getParameterDeclarationList() : List.of();
    // The last parameter declaration decides; with no parameters the signature is not variadic.
    return !declarations.isEmpty() && declarations.get(declarations.size() - 1).isVariadic();
  }

  /** The types of a part of an instantiated element, seen through its substitution. */
  @NotNull
  private static List<GoType> instantiate(@NotNull PsiElement owner, @NotNull List<GoType> types) {
    // A plain, non-instantiated owner gets the empty substitution.
    GoSubstitution substitution = substitutionOf(owner);
    List<GoType> result = new ArrayList<>();
    // Null entries stay null, so matchAll later applies match's null rule to them.
    for (GoType type : types) result.add(type != null ? GoInstantiatedTypeFactory.create(type, substitution, owner) : null);
    return result;
  }

  private boolean matchStructs(@NotNull GoStructType left, @NotNull GoStructType right) {
    // Fields are flattened to one entry per name, so struct{a, b int} and struct{a int; b int}
    // line up in count and order.
    List<Field> leftFields = fields(left);
    List<Field> rightFields = fields(right);
    if (leftFields.size() != rightFields.size()) return false;
    for (int i = 0; i < leftFields.size(); i++) {
      GoFieldDeclaration l = leftFields.get(i).declaration;
      GoFieldDeclaration r = rightFields.get(i).declaration;
      // Names must agree position by position, and an embedded field never matches a named one.
      if (!leftFields.get(i).name.equals(rightFields.get(i).name) || (l.getAnonymousFieldDefinition() == null) != (r.getAnonymousFieldDefinition() == null)) {
        return false;
      }
      // A missing tag is taken as empty text for the comparison.
      String leftTag = l.getTag() != null ? l.getTag().getText() : "";
      String rightTag = r.getTag() != null ? r.getTag().getText() : "";
      // Tags are compared as raw text unless forceIgnoreStructTags is set; field types always go
      // through match.
      if (!forceIgnoreStructTags && !leftTag.equals(rightTag) || !match(l.getType(), r.getType())) return false;
    }
    return true;
  }

  /**
   * Pairs a declaration with one of the names it declares, so several names can share that
   * declaration's type and tag.
   */
  private record Field(@NotNull GoFieldDeclaration declaration, @NotNull String name) {
  }

  /** One entry per field: a, b int gives two. */
  @NotNull
  private static List<Field> fields(@NotNull GoStructType type) {
    List<Field> result = new ArrayList<>();
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition anonymous = declaration.getAnonymousFieldDefinition();
      // An embedded field contributes its anonymous definition's name; String.valueOf turns a null
      // name into the text null.
      if (anonymous != null) result.add(new Field(declaration, String.valueOf(anonymous.getName())));
      for (GoFieldDefinition definition : declaration.getFieldDefinitionList()) result.add(new Field(declaration, String.valueOf(definition.getName())));
    }
    return result;
  }

  /**
   * Interfaces match when they have the same number of methods as getAllMethods reports, each left
   * method has a same-named right method with a matching signature, and their constraint elements
   * have the same texts in the same order.
   */
  private boolean matchInterfaces(@NotNull GoInterfaceType left, @NotNull GoInterfaceType right) {
    Map<String, GoMethodSpec> rightMethods = new HashMap<>();
    // Keyed by name, so a later method with the same name replaces an earlier one.
    for (GoMethodSpec method : right.getAllMethods()) rightMethods.put(method.getName(), method);
    List<GoMethodSpec> leftMethods = left.getAllMethods();
    if (leftMethods.size() != rightMethods.size()) return false;
    for (GoMethodSpec method : leftMethods) {
      GoMethodSpec other = rightMethods.get(method.getName());
      // Each method is wrapped as a light function type carrying its substitution, so that
      // matchSignatures can compare it like a function type.
      if (other == null || !matchSignatures(new GoLightType.LightFunctionType(method, substitutionOf(method)),
                                            new GoLightType.LightFunctionType(other, substitutionOf(other)))) {
        return false;
      }
    }
    // Constraint elements are compared by source text and order, so ~int | string differs from
    // string | ~int.
    List<String> leftTerms = new ArrayList<>();
    List<String> rightTerms = new ArrayList<>();
    left.getConstraintElemList().forEach(elem -> leftTerms.add(elem.getText()));
    right.getConstraintElemList().forEach(elem -> rightTerms.add(elem.getText()));
    return leftTerms.equals(rightTerms);
  }

  @NotNull
  private static GoSubstitution substitutionOf(@NotNull PsiElement element) {
    // Only instantiated elements carry a substitution; anything else gets the empty one.
    return element instanceof GoInstantiatedElement ? ((GoInstantiatedElement)element).getSubstitution() : GoSubstitution.EMPTY;
  }
}
