/*
 * Static helpers behind the PSI classes of the Go language support. They compute the Go types of
 * expressions and declarations, the underlying and constraint types of generic code, the methods
 * of structs and interfaces, and the values of constant expressions. A resolve state flows through
 * most calls. It carries a context element under a private key, set once by withContext at the
 * outermost call and left in place below, so the element that started a computation decides what
 * is visible. It also carries the type substitution of generic code. Computations that may refer
 * to themselves go through RecursionManager guards that turn re-entry into null, and callers then
 * fall back to the type itself or to no result.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.*;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeInferenceResult;
import com.selradex.psi.impl.generics.GoTypeInferenceResultKt;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPsiImplUtil {
  /** The element a resolve or a type computation is made for: its file decides what is visible. */
  private static final Key<PsiElement> CONTEXT = Key.create("GO_CONTEXT");

  /**
   * Direction of a channel type: chan<- sends, <-chan receives, and plain chan does both.
   */
  public enum ChannelDirection { SEND, RECEIVE, BIDIRECTIONAL }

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
    // In [T int] the single term gives int, while [T ~int] and [T int | string] give null.
    if (terms.size() != 1 || terms.get(0).getNode().findChildByType(GoTypes.TILDE) != null) return null;
    return PsiTreeUtil.getChildOfType(terms.get(0), GoType.class);
  }

  // ---- resolve context

  @Nullable
  public static PsiElement getContextElement(@Nullable ResolveState state) {
    // A null state, or one without a context entry, gives null.
    return state != null ? state.get(CONTEXT) : null;
  }

  @NotNull
  public static ResolveState createContextOnElement(@Nullable PsiElement element) {
    // With a null element the initial state has no context, so a later withContext call may still
    // set one.
    return element != null ? ResolveState.initial().put(CONTEXT, element) : ResolveState.initial();
  }

  @NotNull
  static ResolveState withContext(@Nullable ResolveState state, @NotNull PsiElement element) {
    if (state == null) return createContextOnElement(element);
    // An existing context is kept, so when a reference's type leads on to a declaration's type,
    // the first element asked stays the context.
    return getContextElement(state) != null ? state : state.put(CONTEXT, element);
  }

  public static boolean processNamedElements(@NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                             @NotNull Collection<? extends GoNamedElement> elements) {
    return processNamedElements(processor, state, elements, false);
  }

  /**
   * Hands the elements of the desired name to the processor; with checkAllowed, only those of files the context
   * file may see (methods may be declared in any file of the package).
   */
  public static boolean processNamedElements(@NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                             @NotNull Collection<? extends GoNamedElement> elements, boolean checkAllowed) {
    String desiredName = processor.getDesiredName();
    PsiElement context = getContextElement(state);
    for (GoNamedElement element : elements) {
      // A null desired name lets every element through.
      if (desiredName != null && !desiredName.equals(element.getName())) continue;
      // Elements in files the context's file may not see are skipped, for example a test-file
      // declaration when resolving from a non-test file.
      if (checkAllowed && context != null && !allowed(element.getContainingFile(), context.getContainingFile(), null)) continue;
      // The loop stops and returns false as soon as the processor declines; after the last element
      // it returns true.
      if (!processor.execute(element, state)) return false;
    }
    return true;
  }

  /**
   * Whether a reference in one file may see a declaration of another file of its package: declarations of test
   * files are seen from test files only.
   */
  public static boolean allowed(@Nullable PsiFile declarationFile, @Nullable PsiFile referenceFile, @Nullable Module module) {
    // Without both files there is nothing to restrict, so the declaration is allowed.
    if (declarationFile == null || referenceFile == null) return true;
    // The reference side is judged by its original file, which is the file a non-physical copy was
    // made from.
    return !GoTestFinder.isTestFile(declarationFile) || GoTestFinder.isTestFile(referenceFile.getOriginalFile());
  }

  /** Whether the element directly follows a dot. */
  public static boolean prevDot(@Nullable PsiElement element) {
    PsiElement prev = element != null ? element.getPrevSibling() : null;
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) prev = prev.getPrevSibling();
    return prev != null && prev.getNode().getElementType() == GoTypes.DOT;
  }

  public static boolean isFieldDefinition(@Nullable PsiElement element) {
    return element instanceof GoFieldDefinition || element instanceof GoAnonymousFieldDefinition;
  }

  // ---- builtins and imports

  /** The SDK's builtin.go, whose declarations are visible everywhere. */
  @Nullable
  public static GoFile getBuiltinFile(@NotNull PsiElement context) {
    // The SDK is the one of the element's module; with no source folder, or no builtin/builtin.go
    // below it, the result is null.
    VirtualFile src = GoSdkService.getInstance(context.getProject()).getSdk(GoUtil.module(context)).getSrcDir();
    VirtualFile builtin = src != null ? src.findFileByRelativePath("builtin/builtin.go") : null;
    PsiFile file = builtin != null ? PsiManager.getInstance(context.getProject()).findFile(builtin) : null;
    return file instanceof GoFile ? (GoFile)file : null;
  }

  /** Whether the file is builtin.go of the SDK. */
  public static boolean isBuiltinFile(@Nullable PsiFile file) {
    // The file is compared with the builtin.go found from the file itself, so a file that is not a
    // GoFile is never the builtin file.
    return file instanceof GoFile && file.equals(getBuiltinFile(file));
  }

  /** Whether the element is declared in builtin.go. */
  public static boolean builtin(@Nullable PsiElement element) {
    PsiFile file = element != null ? element.getContainingFile() : null;
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    // This is decided by package name and path suffix alone, without asking the SDK: any
    // builtin.go in a builtin folder whose package is builtin qualifies.
    return file instanceof GoFile && "builtin".equals(((GoFile)file).getPackageName()) && virtualFile != null &&
           virtualFile.getPath().endsWith("/builtin/builtin.go");
  }

  /** The builtin type of a name, such as int or string. */
  @Nullable
  public static GoType getBuiltinType(@NotNull String name, @NotNull PsiElement context) {
    GoFile builtin = getBuiltinFile(context);
    if (builtin == null) return null;
    // A linear scan of builtin.go's top-level declarations; a name that is not a type there, or a
    // missing builtin file, gives null.
    for (GoNamedElement element : builtin.getTopLevelDefinitions()) {
      if (element instanceof GoTypeSpec && name.equals(element.getName())) return ((GoTypeSpec)element).getSpecType();
    }
    return null;
  }

  /** The packages of an import, from the first registered import resolver that knows the path. */
  @NotNull
  public static Collection<GoPackage> resolveImport(@NotNull GoImportSpec spec) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      Collection<GoPackage> packages = resolver.resolve(spec.getPath(), spec.getProject(), GoUtil.module(spec), createContextOnElement(spec));
      // A resolver that returns an empty collection still ends the search; only a null result
      // passes the import on to the next resolver.
      if (packages != null) return packages;
    }
    return Collections.emptyList();
  }

  /** The name an import without alias brings in: the package clause of the imported package, else its last path part. */
  @NotNull
  public static String getImportedPackageName(@NotNull GoImportSpec spec) {
    // Only the first resolved package is used. When the import resolves to none, the path is cut
    // instead: net/http gives http, and a path without a slash is returned whole.
    for (GoPackage goPackage : resolveImport(spec)) {
      return goPackage.getName();
    }
    String path = spec.getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  // ---- type parameters and arguments

  @NotNull
  public static List<GoTypeParamDefinition> getTypeParamDefinitions(@Nullable GoTypeParameters parameters) {
    List<GoTypeParamDefinition> result = new ArrayList<>();
    if (parameters == null) return result;
    // Names from all declarations are kept in order: [K comparable, V any] gives K, V; null
    // parameters give an empty list.
    for (GoTypeParameterDeclaration declaration : parameters.getTypeParameterDeclarationList()) {
      result.addAll(declaration.getTypeParamDefinitionList());
    }
    return result;
  }

  /** The type arguments written after a type name, List[int]; of an instantiated type seen through its substitution. */
  @NotNull
  public static List<GoType> getTypeArguments(@Nullable GoType type) {
    GoTypeArguments arguments = type != null ? type.getTypeArguments() : null;
    if (arguments == null) return Collections.emptyList();
    GoSubstitution substitution = type.toInstantiated().getSubstitution();
    List<GoType> result = new ArrayList<>();
    // Each argument goes through the substitution of the type itself, so with T bound to int,
    // List[T] yields int as its argument.
    for (GoType argument : arguments.getTypes()) result.add(GoInstantiatedTypeFactory.create(argument, substitution, type));
    return result;
  }

  /**
   * For a type that is a receiver's type parameter, like T of func (l *List[T]), the type parameter of the
   * receiver's type declaration at the same position, which carries the constraint.
   */
  @Nullable
  public static GoTypeParamDefinition getReceiverTypeParam(@NotNull GoType type, @Nullable ResolveState state, @Nullable PsiElement context) {
    GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
    // A type parameter's target is its own definition, and other types go through their reference;
    // a target that is not a type parameter definition leads to the null check below.
    PsiElement target = type instanceof GoTypeParameter ? type.getParent() : reference != null ? reference.resolve(state) : null;
    GoType receiverType = target instanceof GoTypeParamDefinition ? PsiTreeUtil.getParentOfType(target, GoType.class) : null;
    GoReceiver receiver = PsiTreeUtil.getParentOfType(receiverType, GoReceiver.class);
    GoTypeReferenceExpression receiverReference = receiverType != null ? receiverType.getTypeReferenceExpression() : null;
    if (receiver == null || receiverReference == null) return null;
    // This is the position among the receiver's type arguments: for func (l *List[K]) on type
    // List[T any], K is at 0.
    int index = getTypeArguments(receiverType).indexOf(((GoTypeParamDefinition)target).getTypeParameter());
    PsiElement spec = receiverReference.resolve(state);
    List<GoTypeParamDefinition> parameters =
      spec instanceof GoTypeSpec ? getTypeParamDefinitions(((GoTypeSpec)spec).getSpecType().getTypeParameters()) : List.of();
    // That index picks T of the type declaration; an index outside the declared parameters gives
    // null.
    return index >= 0 && index < parameters.size() ? parameters.get(index) : null;
  }

  /** Whether the element is the type name of a method receiver, List in func (l *List[T]). */
  public static boolean isReceiverTypeReferenceExpression(@Nullable PsiElement element) {
    if (!(element instanceof GoTypeReferenceExpression)) return false;
    GoReceiver receiver = PsiTreeUtil.getParentOfType(element, GoReceiver.class);
    // Pointers and parentheses are removed first, so *List[T] and (List) in a receiver both lead
    // to the List reference.
    GoType type = receiver != null ? GoTypeUtil.unwrapPointerAndParTypes(receiver.getType()) : null;
    return type != null && type.getTypeReferenceExpression() == element;
  }

  @Nullable
  public static GoType unwrapPointerIfNeeded(@Nullable GoType type) {
    // Only one level is removed: **T gives *T.
    return type instanceof GoPointerType ? ((GoPointerType)type).getType() : type;
  }

  @Nullable
  public static GoType unwrapInstantiation(@Nullable GoType type) {
    // An instantiated type yields its generic form, so List[int] gives back the declared List
    // type.
    return type instanceof GoInstantiatedType ? ((GoInstantiatedType<?>)type).getGeneric() : type;
  }

  @Nullable
  public static GoTypeReferenceExpression findTypeReference(@Nullable GoType type) {
    while (type instanceof GoParType) type = ((GoParType)type).getType();
    return type != null ? type.getTypeReferenceExpression() : null;
  }

  /** The declaration of a named type, for its spec type. */
  @Nullable
  public static GoTypeSpec getTypeSpecSafe(@Nullable GoType type) {
    // An instantiated spec type is first taken back to its generic form, whose parent is the
    // declaring type spec.
    PsiElement parent = type instanceof GoSpecType ? unwrapInstantiation(type).getParent() : null;
    return parent instanceof GoTypeSpec ? (GoTypeSpec)parent : null;
  }

  // ---- members of types

  /** The methods declared, in any file of the package, with the type as receiver. */
  @NotNull
  public static List<GoMethodDeclaration> getMethods(@NotNull GoTypeSpec spec) {
    List<GoMethodDeclaration> result = new ArrayList<>();
    PsiFile file = spec.getContainingFile();
    String name = spec.getName();
    // Types declared inside a block, unnamed specs and non-Go files get no methods; in Go, methods
    // can only have package-level receiver types.
    if (!(file instanceof GoFile) || name == null || PsiTreeUtil.getParentOfType(spec, GoBlock.class) != null) return result;
    // All files of the package are scanned, since a method may be declared in any of them.
    for (GoFile packageFile : GoPackage.of((GoFile)file).getFiles()) {
      for (GoMethodDeclaration method : packageFile.getMethods()) {
        GoTypeReferenceExpression receiver = findTypeReference(GoTypeUtil.unwrapPointerAndParTypes(method.getReceiverType()));
        // A qualified receiver like pkg.T is skipped. *List[T] matches List because the lookups
        // above remove pointers, parentheses and type arguments.
        if (receiver != null && receiver.getQualifier() == null && receiver.getIdentifier().textMatches(name)) result.add(method);
      }
    }
    return result;
  }

  /** The methods an interface declares itself. */
  @NotNull
  public static List<GoMethodSpec> getMethods(@NotNull GoInterfaceType type) {
    List<GoMethodSpec> result = new ArrayList<>();
    for (GoMethodSpec spec : type.getMethodSpecList()) {
      // Lines without a signature are embedded types and are left to getBaseTypesReferences.
      if (spec.getSignature() != null) result.add(spec);
    }
    return result;
  }

  /** The interfaces an interface embeds. */
  @NotNull
  public static List<GoTypeReferenceExpression> getBaseTypesReferences(@NotNull GoInterfaceType type) {
    List<GoTypeReferenceExpression> result = new ArrayList<>();
    for (GoMethodSpec spec : type.getMethodSpecList()) {
      if (spec.getTypeReferenceExpression() != null) result.add(spec.getTypeReferenceExpression());
    }
    return result;
  }

  @NotNull
  public static List<GoMethodSpec> getAllMethods(@NotNull GoInterfaceType type) {
    return getAllMethods(type, null);
  }

  /** The methods of an interface with those of the interfaces it embeds. */
  @NotNull
  public static List<GoMethodSpec> getAllMethods(@NotNull GoInterfaceType type, @Nullable PsiElement context) {
    // Own methods come first, then those of each embedded interface in order; duplicates are not
    // removed.
    List<GoMethodSpec> result = new ArrayList<>(type.getMethods());
    for (GoTypeReferenceExpression reference : type.getBaseTypesReferences()) {
      PsiElement target = reference.resolve();
      // The embedded name is resolved without a state, and its declared type is taken to its
      // underlying type, so an interface behind a named type is found.
      GoType base = target instanceof GoTypeSpec ? ((GoTypeSpec)target).getSpecType().getUnderlyingType((ResolveState)null) : null;
      List<GoMethodSpec> inherited = base instanceof GoInterfaceType
                                     ? RecursionManager.doPreventingRecursion(base, true, () -> ((GoInterfaceType)base).getAllMethods(context))
                                     : null;
      if (inherited != null) result.addAll(inherited);
    }
    return result;
  }

  @NotNull
  public static List<GoNamedSignatureOwner> getAllMethods(@NotNull GoStructType type) {
    return getAllMethods(type, null);
  }

  /** The methods a struct gets from its embedded fields. */
  @NotNull
  public static List<GoNamedSignatureOwner> getAllMethods(@NotNull GoStructType type, @Nullable PsiElement context) {
    List<GoNamedSignatureOwner> result = new ArrayList<>();
    // Only embedded fields contribute; the struct's own methods and its named fields are not part
    // of this list.
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition embedded = declaration.getAnonymousFieldDefinition();
      GoTypeReferenceExpression reference = embedded != null ? embedded.getTypeReferenceExpression() : null;
      PsiElement target = reference != null ? reference.resolve() : null;
      if (!(target instanceof GoTypeSpec)) continue;
      // Methods declared on the embedded type itself are added first.
      result.addAll(((GoTypeSpec)target).getMethods());
      GoType underlying = ((GoTypeSpec)target).getSpecType().getUnderlyingType((ResolveState)null);
      // Then come the methods promoted through that type's underlying struct or interface,
      // collected recursively; a cycle of embeddings yields null and adds nothing.
      List<? extends GoNamedSignatureOwner> promoted = RecursionManager.doPreventingRecursion(underlying, true, () ->
        underlying instanceof GoStructType ? ((GoStructType)underlying).getAllMethods(context) :
        underlying instanceof GoInterfaceType ? ((GoInterfaceType)underlying).getAllMethods(context) : List.of());
      if (promoted != null) result.addAll(promoted);
    }
    return result;
  }

  @NotNull
  public static List<GoNamedElement> getFieldDefinitions(@NotNull GoStructType type) {
    List<GoNamedElement> result = new ArrayList<>();
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      // Within each declaration, named fields come before the embedded one, keeping source order.
      result.addAll(declaration.getFieldDefinitionList());
      if (declaration.getAnonymousFieldDefinition() != null) result.add(declaration.getAnonymousFieldDefinition());
    }
    return result;
  }

  // ---- underlying types

  @NotNull
  public static GoType getUnderlyingType(@NotNull GoType type, @Nullable ResolveState state) {
    // A cycle such as type A B; type B A makes the guard return null, and the type itself is then
    // returned, so the result is never null.
    GoType underlying = RecursionManager.doPreventingRecursion(type, true, () -> computeUnderlyingType(type, state));
    return underlying != null ? underlying : type;
  }

  @NotNull
  private static GoType computeUnderlyingType(@NotNull GoType type, @Nullable ResolveState state) {
    if (type instanceof GoParType) {
      GoType inner = ((GoParType)type).getType();
      // (T) has the underlying type of T; empty parentheses give the parenthesized type back.
      return inner != null ? inner.getUnderlyingType(state) : type;
    }
    if (type instanceof GoSpecType) {
      GoType inner = ((GoSpecType)type).getType();
      if (inner == null) return type;
      GoSubstitution substitution = ResolveUtil.getTypeSubstitution(state);
      // A spec type that is not yet instantiated is instantiated with the state's substitution
      // before descending. So T inside type Box[T any] struct{v T} becomes int when T is bound to
      // int.
      if (!(type instanceof GoInstantiatedElement) && !substitution.isEmpty()) {
        inner = GoInstantiatedTypeFactory.create(inner, substitution, type);
      }
      // the basic types of builtin.go are their own underlying types: type int int
      GoTypeReferenceExpression reference = inner.getTypeReferenceExpression();
      if (reference != null && reference.resolve() == getTypeSpecSafe(type)) return type;
      return inner.getUnderlyingType(state);
    }
    if (type instanceof GoTypeParameter) {
      // A bare type parameter has its constraint as its underlying type.
      return getConstraintInterface((GoTypeParameter)type, state);
    }
    GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
    // Type literals such as struct, slice or map have no reference and are their own underlying
    // type.
    if (reference == null) return type;
    PsiElement target = reference.resolve(state);
    if (target instanceof GoTypeSpec) {
      GoSpecType spec = ((GoTypeSpec)target).getSpecType();
      List<GoType> arguments = getTypeArguments(type);
      // For List[int] the arguments build a substitution from T to int over List's spec type, and
      // without arguments the plain spec type is used. The result is asked with a null state
      // because the substitution now lives in the instantiated type.
      GoType named = arguments.isEmpty()
                     ? spec
                     : GoInstantiatedTypeFactory.create(spec, GoTypeInstantiationKt.getSubstitution(spec, arguments), type);
      return named.getUnderlyingType((ResolveState)null);
    }
    if (target instanceof GoTypeParamDefinition) {
      GoTypeParameter parameter = ((GoTypeParamDefinition)target).getTypeParameter();
      GoType argument = GoInstantiatedTypeFactory.create(parameter, ResolveUtil.getTypeSubstitution(state), type);
      // If the state binds the parameter, say T to string, the bound type's underlying type is
      // returned. An unbound parameter comes back unchanged and falls back to its constraint.
      return argument != parameter ? argument.getUnderlyingType(state) : getConstraintInterface(parameter, state);
    }
    // A name reached through the cgo import "C" stands for a C type and is wrapped as such.
    if (target instanceof GoImportSpec && ((GoImportSpec)target).isCImport()) return new GoCType(type);
    // Any other target, or none, leaves the type as it is.
    return type;
  }

  /** The underlying type with the element the type is used at as the context. */
  @NotNull
  public static GoType getUnderlyingType(@NotNull GoType type, @Nullable PsiElement context) {
    // A null context gives a null state, so neither a context nor a substitution applies.
    return getUnderlyingType(type, context != null ? createContextOnElement(context) : null);
  }

  /**
   * The type a composite literal's value builds: the literal's type, or, for a value whose type is left out inside
   * another literal, the element (or map key or value) type of the outer literal's type.
   */
  @Nullable
  public static GoType getLiteralType(@Nullable GoLiteralValue value) {
    PsiElement parent = value != null ? value.getParent() : null;
    // An outermost value takes the composite literal's type directly.
    if (parent instanceof GoCompositeLit) return ((GoCompositeLit)parent).getGoType(null);
    GoElement element = PsiTreeUtil.getParentOfType(value, GoElement.class);
    // Otherwise the enclosing element's literal value is typed recursively and unwrapped to its
    // core type. In []Point{{1, 2}} the inner value finds []Point, and the branch below yields
    // Point.
    GoType outer = element != null ? unwrapLiteralType(getLiteralType((GoLiteralValue)element.getParent()), false, element) : null;
    if (outer instanceof GoArrayOrSliceType) return ((GoArrayOrSliceType)outer).getType();
    // For a map literal, a value in key position gets the key type and others get the value type:
    // map[Point]string{{1, 2}: "a"} types the key as Point.
    if (outer instanceof GoMapType) return parent instanceof GoKey ? ((GoMapType)outer).getKeyType() : ((GoMapType)outer).getValueType();
    // Struct outer types, or no outer type, give null.
    return null;
  }

  /** The core type of a literal's type; with unwrapPointer, the core type a pointer points to (the &T left out in [ ]*T{{...}}). */
  @Nullable
  public static GoType unwrapLiteralType(@Nullable GoType type, boolean unwrapPointer, @Nullable PsiElement context) {
    // The core type is taken with the context element as the resolve context; in the pointer case,
    // the pointee's core type is taken with no context.
    GoType core = type != null ? GoTypeUtil.getCoreType(type, context != null ? createContextOnElement(context) : null) : null;
    if (unwrapPointer && core instanceof GoPointerType && ((GoPointerType)core).getType() != null) {
      return GoTypeUtil.getCoreType(((GoPointerType)core).getType(), null);
    }
    return core;
  }

  /** A type parameter's underlying type: its constraint as an interface. */
  @NotNull
  private static GoType getConstraintInterface(@NotNull GoTypeParameter parameter, @Nullable ResolveState state) {
    GoTypeParamDefinition definition = (GoTypeParamDefinition)parameter.getParent();
    // A type parameter written in a receiver, like K in func (l *List[K]), has no constraint of
    // its own, so the matching parameter of the type declaration supplies it.
    GoTypeParamDefinition receiverParameter = getReceiverTypeParam(parameter, state, null);
    // The comparison with the own definition stops a parameter that maps to itself from recursing.
    if (receiverParameter != null && receiverParameter != definition) return receiverParameter.getTypeParameter().getUnderlyingType(state);
    GoType constraint = parameter.getConstraintType();
    GoType underlying = constraint != null ? constraint.getUnderlyingType(state) : null;
    // A constraint whose underlying type is an interface, such as any or a named interface, is
    // used directly.
    if (underlying instanceof GoInterfaceType) return underlying;
    GoTypeParameterDeclaration declaration = PsiTreeUtil.getParentOfType(definition, GoTypeParameterDeclaration.class);
    GoConstraintElem elem = declaration != null ? declaration.getConstraintElem() : null;
    // A constraint that is not an interface, such as int | string, is wrapped into a light
    // interface built from the constraint element; with no constraint element the parameter itself
    // is returned.
    return elem != null ? new GoLightType.LightSingleConstraintElemInterfaceType(elem) : parameter;
  }

  // ---- types of expressions and declarations

  @Nullable
  public static GoType getGoType(@NotNull GoExpression expression, @Nullable ResolveState state) {
    ResolveState context = withContext(state, expression);
    // The first expression asked sets the context for all nested type computations; a type that
    // depends on itself gives null through the guard.
    return RecursionManager.doPreventingRecursion(expression, true, () -> computeType(expression, context));
  }

  @Nullable
  private static GoType computeType(@NotNull GoExpression expression, @NotNull ResolveState state) {
    IElementType elementType = expression.getNode().getElementType();
    if (expression instanceof GoReferenceExpression) {
      GoResolveResult result = ((GoReferenceExpression)expression).getGoResolveResult(state);
      PsiElement target = result != null ? result.getElement() : null;
      // The builtin nil has no type of its own and is given the untyped nil kind.
      if (target instanceof GoVarDefinition && builtin(target) && "nil".equals(((GoVarDefinition)target).getName())) {
        return new GoLightType.LightUntypedType(expression, GoLightType.UntypedKind.NIL);
      }
      // The resolve result's substitution is added to the state, so a target found through an
      // instantiated type is typed with those bindings.
      return target instanceof GoTypeOwner ? ((GoTypeOwner)target).getGoType(ResolveUtil.put(state, result.getTypeSubstitution())) : null;
    }
    if (expression instanceof GoLiteral) {
      IElementType token = expression.getFirstChild().getNode().getElementType();
      // The kind follows the literal's first token: 1.5 is a float, 2i is complex, 'a' is a rune,
      // and anything else, such as 42, is an int.
      GoLightType.UntypedKind kind = token == GoTypes.FLOAT ? GoLightType.UntypedKind.FLOAT :
                                     token == GoTypes.IMAGINARY ? GoLightType.UntypedKind.COMPLEX :
                                     token == GoTypes.CHAR ? GoLightType.UntypedKind.RUNE : GoLightType.UntypedKind.INT;
      return new GoLightType.LightUntypedType(expression, kind);
    }
    if (expression instanceof GoStringLiteral) return new GoLightType.LightUntypedType(expression, GoLightType.UntypedKind.STRING);
    if (elementType == GoTypes.PARENTHESES_EXPR || elementType == GoTypes.CONVERSION_EXPR) {
      GoType conversion = PsiTreeUtil.getChildOfType(expression, GoType.class);
      // A type child marks a conversion like []byte(s), which is typed by that type; otherwise the
      // type of the inner expression is used.
      if (conversion != null) return conversion;
      GoExpression inner = PsiTreeUtil.getChildOfType(expression, GoExpression.class);
      return inner != null ? inner.getGoType(state) : null;
    }
    if (expression instanceof GoCompositeLit) {
      GoCompositeLit literal = (GoCompositeLit)expression;
      // An explicit type literal, as in []int{1}, wins; a named type, possibly with type arguments
      // such as Pair[int, string]{}, is resolved from its reference.
      if (literal.getType() != null) return literal.getType();
      return GoPsiUtil.getNamedType(literal.getTypeReferenceExpression(), literal.getTypeArguments(), state);
    }
    if (expression instanceof GoFunctionLit) return new GoLightType.LightFunctionType((GoFunctionLit)expression);
    if (expression instanceof GoCallExpr) return getCallType((GoCallExpr)expression, state);
    if (expression instanceof GoBuiltinCallExpr) {
      // Builtin calls take the first type among their arguments: new(T) gives *T and make([]int,
      // 3) gives []int; a call with no type argument, such as len(x), gives null here.
      GoType type = PsiTreeUtil.findChildOfType(PsiTreeUtil.getChildOfType(expression, GoArgumentList.class), GoType.class);
      if (type == null) return null;
      return expression.getFirstChild().textMatches("new") ? GoLightType.pointerTo(type) : type;
    }
    if (expression instanceof GoIndexOrSliceExpr) return getIndexOrSliceType((GoIndexOrSliceExpr)expression, state);
    if (expression instanceof GoUnaryExpr) return getUnaryType((GoUnaryExpr)expression, state);
    // Comparisons yield an untyped bool; this test must come before the binary case, which would
    // give them the operand's type.
    if (expression instanceof GoConditionalExpr) return new GoLightType.LightUntypedType(expression, GoLightType.UntypedKind.BOOL);
    if (expression instanceof GoBinaryExpr) return getBinaryType((GoBinaryExpr)expression, state);
    // x.(T) has the type T.
    if (expression instanceof GoTypeAssertionExpr) return ((GoTypeAssertionExpr)expression).getType();
    return null;
  }

  @Nullable
  private static GoType getUnaryType(@NotNull GoUnaryExpr unary, @NotNull ResolveState state) {
    GoExpression operand = unary.getExpression();
    GoType type = operand != null ? operand.getGoType(state) : null;
    if (type == null) return null;
    IElementType operator = unary.getOperator().getNode().getElementType();
    // &x is a pointer to x's type, built without looking at the core type.
    if (operator == GoTypes.BIT_AND) return GoLightType.pointerTo(type);
    GoType underlying = GoTypeUtil.getCoreType(type, state);
    // *p takes the pointee of a pointer core type and <-ch takes the channel's element type; any
    // other operand gives null.
    if (operator == GoTypes.MUL) return underlying instanceof GoPointerType ? ((GoPointerType)underlying).getType() : null;
    if (operator == GoTypes.ARROW) return underlying instanceof GoChannelType ? ((GoChannelType)underlying).getType() : null;
    // -x, +x, !x and ^x keep the operand's type.
    return type;
  }

  @Nullable
  private static GoType getBinaryType(@NotNull GoBinaryExpr binary, @NotNull ResolveState state) {
    GoType left = binary.getLeft().getGoType(state);
    IElementType operator = GoExpressionUtil.getOperatorType(binary);
    // A shift has its left operand's type: in 1 << n the result has the type of 1, whatever n is.
    // An incomplete expression without a right operand also takes the left type.
    if (operator == GoTypes.SHIFT_LEFT || operator == GoTypes.SHIFT_RIGHT || binary.getRight() == null) return left;
    GoType right = binary.getRight().getGoType(state);
    // A typed left operand wins; if the left has no type at all, the right's type is used.
    if (!(left instanceof GoLightType.LightUntypedType)) return left != null ? left : right;
    // An untyped left with a typed right takes the right, so 2 * time.Second has the type of
    // time.Second.
    if (!(right instanceof GoLightType.LightUntypedType)) return right;
    // untyped operands: the kind later in the list int, rune, float, complex wins
    return ((GoLightType.LightUntypedType)left).getKind().compareTo(((GoLightType.LightUntypedType)right).getKind()) >= 0 ? left : right;
  }

  @Nullable
  private static GoType getIndexOrSliceType(@NotNull GoIndexOrSliceExpr expression, @NotNull ResolveState state) {
    // An index expression can be a generic instantiation such as f[int], so that is tried first.
    GoType instantiated = GoPsiUtil.getInstantiation(expression, state);
    if (instantiated != null) return instantiated;
    GoType type = expression.getExpression().getGoType(state);
    GoType container = type != null ? GoTypeUtil.getCoreType(type, state) : null;
    if (container instanceof GoPointerType) {
      GoType target = ((GoPointerType)container).getType();
      // Indexing through a pointer, as p[i] with p of type *[4]int, reaches the array behind it.
      container = target != null ? target.getUnderlyingType(state) : null;
    }
    // A colon among the direct children marks a slice expression such as a[i:j].
    boolean slice = expression.getNode().findChildByType(GoTypes.COLON) != null;
    if (container instanceof GoArrayOrSliceType) {
      GoType element = ((GoArrayOrSliceType)container).getType();
      if (!slice) return element;
      // Slicing a slice keeps its type, while slicing an array a of type [5]int gives []int; with
      // no element type the original type is kept.
      return element == null || GoTypeUtil.isSlice(container) ? type : new GoLightType.LightSliceType(element);
    }
    // m[k] has the map's value type.
    if (container instanceof GoMapType) return ((GoMapType)container).getValueType();
    if (GoTypeUtil.isString(container, expression)) {
      // s[i] is a byte, and s[1:] keeps s's type, except that an untyped string constant becomes
      // string.
      return slice ? (type instanceof GoLightType.LightUntypedType ? getBuiltinType("string", expression) : type)
                   : getBuiltinType("byte", expression);
    }
    return null;
  }

  @Nullable
  private static GoType getCallType(@NotNull GoCallExpr call, @NotNull ResolveState state) {
    GoExpression callee = call.getExpression();
    // A callee that names a type makes the call a conversion, so int64(x) has type int64.
    GoType conversion = GoPsiUtil.getTypeIfTypeReference(callee);
    if (conversion != null) return conversion;
    PsiElement target = callee instanceof GoReferenceExpression ? ((GoReferenceExpression)callee).resolve() : null;
    if (builtin(target) && target instanceof GoFunctionDeclaration) {
      String name = ((GoFunctionDeclaration)target).getName();
      List<GoExpression> arguments = call.getArgumentList() != null ? call.getArgumentList().getExpressionList() : List.of();
      // append returns its first argument's type; append() without arguments gives null.
      if ("append".equals(name)) return arguments.isEmpty() ? null : arguments.get(0).getGoType(state);
      // real and imag are typed as float64, and complex as complex128, whatever the precision of
      // the arguments.
      if ("real".equals(name) || "imag".equals(name)) return getBuiltinType("float64", call);
      if ("complex".equals(name)) return getBuiltinType("complex128", call);
    }
    List<GoType> results = getCallResultTypes(call, state);
    // One result is returned as is, none as null, and several as a type list, so a, b := f() can
    // take them by position.
    return results.size() == 1 ? results.get(0) : results.isEmpty() ? null : new GoLightType.LightTypeList(call, results);
  }

  /** The result types of a call of a function, with the type arguments of a generic function inferred. */
  @NotNull
  public static List<GoType> getCallResultTypes(@NotNull GoCallExpr call, @Nullable ResolveState state) {
    GoType calleeType = call.getExpression().getGoType(state);
    // The callee's type is taken to its underlying type, so a variable of a named function type
    // still yields its signature.
    GoType function = calleeType != null ? calleeType.getUnderlyingType(state) : null;
    GoSignature signature = function instanceof GoSignatureOwner ? ((GoSignatureOwner)function).getSignature() : null;
    if (signature == null) return List.of();
    // The substitution of an instantiated callee applies to the results.
    GoSubstitution substitution = function.toInstantiated().getSubstitution();
    if (signature.getTypeParameters() != null) {
      // For a generic signature, the type arguments inferred from the call replace that
      // substitution; if inference fails, the previous substitution is kept.
      GoTypeInferenceResult inference = GoTypeInferenceResultKt.inferTypeArguments(call, signature, withContext(state, call));
      if (inference != null) substitution = new GoSubstitution(inference.getSubstitution(), Collections.emptyMap());
    }
    List<GoType> results = new ArrayList<>();
    // Each result is instantiated, so func F[T any]() []T with T inferred as int gives []int.
    for (GoType type : getResultTypes(signature)) results.add(GoInstantiatedTypeFactory.create(type, substitution, call));
    return results;
  }

  /** The types of a signature's parameters, one per parameter; a variadic parameter has its element type. */
  @NotNull
  public static List<GoType> getParameterTypes(@NotNull GoSignature signature) {
    return getTypes(signature.getParameters());
  }

  @NotNull
  public static List<GoType> getResultTypes(@NotNull GoSignature signature) {
    GoResult result = signature.getResult();
    if (result == null) return List.of();
    // A single result written without parentheses, as in func() int, is the only type.
    if (result.getType() != null) return List.of(result.getType());
    return getTypes(result.getParameters());
  }

  @NotNull
  private static List<GoType> getTypes(@Nullable GoParameters parameters) {
    List<GoType> types = new ArrayList<>();
    if (parameters == null) return types;
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      // There is one entry per name: (a, b int, s string) gives int, int, string, and an unnamed
      // group such as int counts as one.
      int count = Math.max(1, declaration.getParamDefinitionList().size());
      for (int i = 0; i < count; i++) types.add(declaration.getType());
    }
    return types;
  }

  @Nullable
  static GoType getVarDefinitionType(@NotNull GoVarDefinition definition, @Nullable ResolveState state) {
    PsiElement parent = definition.getParent();
    ResolveState context = withContext(state, definition);
    if (parent instanceof GoVarSpec) {
      GoVarSpec spec = (GoVarSpec)parent;
      // An explicit type, as in var x T = ..., wins over the expressions.
      if (spec.getType() != null) return spec.getType();
      // Otherwise the definition's position picks its expression or result, and an untyped
      // constant takes the default type of its untyped kind.
      GoType type = getTypeOfDefinition(spec.getRightExpressionsList(), spec.getDefinitionList().indexOf(definition), context);
      return type instanceof GoLightType.LightUntypedType ? ((GoLightType.LightUntypedType)type).getDefaultType() : type;
    }
    if (parent instanceof GoTypeSwitchGuard) {
      // in a clause of a single type the variable has that type, elsewhere the type of the guarded expression
      GoTypeCaseClause clause = PsiTreeUtil.getParentOfType(getContextElement(state), GoTypeCaseClause.class);
      // The clause is found from the context element, which is the use of the variable being
      // typed: in switch v := x.(type) { case int: ... }, a use of v inside case int sees int.
      List<GoType> types = PsiTreeUtil.getChildrenOfTypeAsList(clause, GoType.class);
      // The parent check keeps a clause of a nested switch from counting.
      if (types.size() == 1 && !(types.get(0) instanceof GoTypeList) && clause.getParent() == parent.getParent()) return types.get(0);
      GoExpression assertion = PsiTreeUtil.getChildOfType(parent, GoExpression.class);
      GoExpression guarded = assertion instanceof GoTypeAssertionExpr ? ((GoTypeAssertionExpr)assertion).getExpression() : assertion;
      // In a clause with several types, in default, or outside any clause, v has the type of x.
      return guarded != null ? guarded.getGoType(context) : null;
    }
    if (parent.getNode().getElementType() == GoTypes.RANGE_CLAUSE) {
      // Range variables are typed by their position among the clause's definitions: 0 for the key
      // and 1 for the value.
      return getRangeType(parent, PsiTreeUtil.getChildrenOfTypeAsList(parent, GoVarDefinition.class).indexOf(definition), context);
    }
    return null;
  }

  @Nullable
  private static GoType getRangeType(@NotNull PsiElement clause, int index, @NotNull ResolveState state) {
    GoExpression range = PsiTreeUtil.getChildOfType(clause, GoExpression.class);
    GoType type = range != null ? range.getGoType(state) : null;
    GoType underlying = type != null ? GoTypeUtil.getCoreType(type, state) : null;
    // Ranging over a pointer to an array, as range p with p of type *[3]int, uses the array.
    if (underlying instanceof GoPointerType && ((GoPointerType)underlying).getType() != null) {
      underlying = ((GoPointerType)underlying).getType().getUnderlyingType(state);
    }
    // Slices and arrays give int and the element, maps give the key and the value, channels give
    // their element for the single variable they allow, and strings give int and rune.
    if (underlying instanceof GoArrayOrSliceType) return index == 0 ? getBuiltinType("int", clause) : ((GoArrayOrSliceType)underlying).getType();
    if (underlying instanceof GoMapType) return index == 0 ? ((GoMapType)underlying).getKeyType() : ((GoMapType)underlying).getValueType();
    if (underlying instanceof GoChannelType) return ((GoChannelType)underlying).getType();
    if (GoTypeUtil.isString(underlying, clause)) return getBuiltinType(index == 0 ? "int" : "rune", clause);
    return null;
  }

  /** The type of the definition at an index of a spec: its own expression, or a result of a single expression. */
  @Nullable
  private static GoType getTypeOfDefinition(@NotNull List<GoExpression> expressions, int index, @NotNull ResolveState state) {
    // An index of -1 means the definition is not in its spec.
    if (index < 0) return null;
    // With several expressions, each name takes its own: a, b := 1, "x"; an index beyond them
    // gives null.
    if (expressions.size() > 1) return expressions.size() > index ? expressions.get(index).getGoType(state) : null;
    if (expressions.size() != 1) return null;
    GoExpression expression = expressions.get(0);
    // a, b := f() takes the results of f by position (a conversion T(x) has none)
    List<GoType> results = expression instanceof GoCallExpr ? getCallResultTypes((GoCallExpr)expression, state) : List.of();
    // a, b := f() with f returning (int, error) gives int for a and error for b; more names than
    // results give null.
    if (!results.isEmpty()) return index < results.size() ? results.get(index) : null;
    if (index == 0) return expression.getGoType(state);
    // v, ok := m[k], x.(T) and <-ch
    return index == 1 ? getBuiltinType("bool", expression) : null;
  }

  // ---- constant values

  /**
   * The expression a constant takes its value from, its own or, in a spec without expressions, the one of the spec
   * it repeats; with the index of its spec in the declaration, the value of iota there.
   */
  @Nullable
  public static Pair<GoExpression, Integer> getExpressionAndIndexOfConstDefinition(@NotNull GoConstDefinition definition) {
    GoConstSpec spec = (GoConstSpec)definition.getParent();
    GoExpression expression = definition.findExpression();
    // In const ( A = iota; B; C ), C gets the expression iota repeated from A with index 2, so C
    // is 2.
    return expression != null ? Pair.create(expression, PsiTreeUtil.getChildrenOfTypeAsList(spec.getParent(), GoConstSpec.class).indexOf(spec)) : null;
  }

  @Nullable
  public static Value getValue(@NotNull GoConstDefinition definition) {
    Pair<GoExpression, Integer> expression = getExpressionAndIndexOfConstDefinition(definition);
    if (expression == null) return null;
    // A constant defined through itself, as in const a = b and const b = a, stops at the guard
    // with null; otherwise the result is converted to the constant's own type.
    return RecursionManager.doPreventingRecursion(definition, true,
                                                  () -> convert(evaluate(expression.first, expression.second), definition.getGoType(null), definition));
  }

  /**
   * A constant value converted to a type: a float constant holds a float, rounded to float32 or float64 for a typed one
   * (none past its range); an integer-valued float becomes an integer, and one with a fraction has no integer value.
   */
  @Nullable
  private static Value convert(@Nullable Value value, @Nullable GoType type, @NotNull PsiElement context) {
    BigDecimal decimal = value != null ? value.getDecimal() : null;
    // A value that holds no decimal passes through unchanged.
    if (decimal == null) return value;
    if (GoTypeUtil.isTypedFloatType(type, context)) {
      GoNamedElement named = GoTypeUtil.resolveNamedType(type.getUnderlyingType((ResolveState)null), context);
      // A typed float is rounded through a Java float or double: 0.1 as float32 keeps the text 0.1
      // of the nearest float, while 1e40 as float32 becomes Infinity and yields no value.
      String text = "float32".equals(named.getName()) ? Float.toString(decimal.floatValue()) : Double.toString(decimal.doubleValue());
      return text.endsWith("Infinity") ? null : Value.of(new BigDecimal(text));
    }
    // A float type that did not match above keeps the exact decimal.
    if (GoTypeUtil.isFloatType(type, context)) return Value.of(decimal);
    // A target type that is not an integer type, or no type at all, leaves the value as it is.
    if (!GoTypeUtil.isIntegerType(type, context)) return value;
    // 2.0 and 1E+2 have no fraction once trailing zeros are stripped, so they become 2 and 100;
    // 2.5 becomes no value.
    return decimal.stripTrailingZeros().scale() <= 0 ? Value.of(decimal.toBigIntegerExact()) : null;
  }

  /** Whether the element is the predeclared iota. */
  public static boolean isIota(@Nullable PsiElement element) {
    // The name must be unqualified, read iota and resolve into builtin.go, so a local const named
    // iota does not count.
    return element instanceof GoReferenceExpression && ((GoReferenceExpression)element).getQualifier() == null && element.textMatches("iota") &&
           builtin(((GoReferenceExpression)element).resolve());
  }

  /** The value of a constant expression, with iota standing for the given number; null when it has none. */
  @Nullable
  private static Value evaluate(@Nullable GoExpression expression, int iota) {
    // Literals are read from their text according to their token kind.
    if (expression instanceof GoLiteral) return literalValue(expression.getText(), expression.getFirstChild().getNode().getElementType());
    if (expression instanceof GoStringLiteral) return Value.of(GoStringManipulator.unquote(expression.getText()));
    if (expression != null && expression.getNode().getElementType() == GoTypes.PARENTHESES_EXPR) {
      return evaluate(PsiTreeUtil.getChildOfType(expression, GoExpression.class), iota);
    }
    // iota is replaced by the index of the spec in its declaration.
    if (isIota(expression)) return Value.of(BigInteger.valueOf(iota));
    if (expression instanceof GoReferenceExpression) {
      PsiElement target = ((GoReferenceExpression)expression).resolve();
      // A named constant contributes its own value; any other target, such as a variable, makes
      // the expression non-constant.
      return target instanceof GoConstDefinition ? ((GoConstDefinition)target).getValue() : null;
    }
    if (expression instanceof GoUnaryExpr) {
      Value operand = evaluate(((GoUnaryExpr)expression).getExpression(), iota);
      String operator = ((GoUnaryExpr)expression).getOperator().getText();
      if (operand == null) return null;
      // ! needs a boolean and ^ an integer.
      if (operator.equals("!")) return operand.getBoolean() != null ? Value.of(!operand.getBoolean()) : null;
      if (operator.equals("^")) return operand.getInteger() != null ? Value.of(complement(operand.getInteger(), ((GoUnaryExpr)expression).getExpression())) : null;
      // Unary minus is computed as 0 - x; + and any other operator return the operand.
      return operator.equals("-") ? Value.of(BigInteger.ZERO).apply("-", operand) : operand;
    }
    if (expression instanceof GoBinaryExpr) {
      Value left = evaluate(((GoBinaryExpr)expression).getLeft(), iota);
      Value right = evaluate(((GoBinaryExpr)expression).getRight(), iota);
      PsiElement operator = ((GoBinaryExpr)expression).getOperator();
      if (left == null || right == null || operator == null) return null;
      if (operator.textMatches("&&") || operator.textMatches("||")) {
        // && and || require boolean operands on both sides; otherwise there is no value.
        if (left.getBoolean() == null || right.getBoolean() == null) return null;
        return Value.of(operator.textMatches("&&") ? left.getBoolean() && right.getBoolean() : left.getBoolean() || right.getBoolean());
      }
      if (expression instanceof GoConditionalExpr) {
        // A comparison yields a boolean, so 1 < 2 gives true; a comparison that Value cannot make
        // gives null.
        Boolean result = left.compare(operator.getText(), right);
        return result != null ? Value.of(result) : null;
      }
      // All other operators, such as + or <<, are left to Value.apply.
      return left.apply(operator.getText(), right);
    }
    if (expression instanceof GoCallExpr && ((GoCallExpr)expression).getArgumentList() != null) {
      List<GoExpression> arguments = ((GoCallExpr)expression).getArgumentList().getExpressionList();
      // Only calls with exactly one constant argument are evaluated.
      Value argument = arguments.size() == 1 ? evaluate(arguments.get(0), iota) : null;
      if (argument == null) return null;
      // a conversion T(x) takes the value as T; len of a string constant is a constant
      GoExpression callee = ((GoCallExpr)expression).getExpression();
      GoType conversion = GoPsiUtil.getTypeIfTypeReference(callee);
      // A conversion converts the value: int(2.0) gives 2, and int(2.5) gives none.
      if (conversion != null) return convert(argument, conversion, expression);
      PsiElement target = callee instanceof GoReferenceExpression ? ((GoReferenceExpression)callee).resolve() : null;
      // len of a string constant counts UTF-8 bytes, not characters, so len("héllo") is 6.
      if (builtin(target) && callee.textMatches("len") && argument.getString() != null) {
        return Value.of(BigInteger.valueOf(argument.getString().getBytes(StandardCharsets.UTF_8).length));
      }
    }
    // Any other expression, such as a call of some other function or a variable, has no constant
    // value.
    return null;
  }

  /** ^x: for a constant of an unsigned type all bits of the type are flipped, else all bits of an infinite two's complement. */
  @NotNull
  private static BigInteger complement(@NotNull BigInteger x, @Nullable GoExpression operand) {
    GoType type = operand != null ? operand.getGoType(null) : null;
    GoNamedElement named = type != null ? GoTypeUtil.resolveNamedType(type.getUnderlyingType((ResolveState)null), operand) : null;
    String name = named != null && builtin(named) ? named.getName() : "";
    // The bit width comes from the builtin type name: uint8 and byte are 8 bits, uint16 is 16, and
    // uint and uintptr are 64; signed or untyped operands get 0.
    int bits = name.matches("uint(8|16|32|64)") ? Integer.parseInt(name.substring(4)) : name.equals("byte") ? 8 : name.matches("uint|uintptr") ? 64 : 0;
    // With a width only the low bits are flipped, so ^uint8(5) is 5 xor 255, which is 250; without
    // a width, ^5 is -6.
    return bits == 0 ? x.not() : x.xor(BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE));
  }

  @Nullable
  private static Value literalValue(@NotNull String text, @NotNull IElementType token) {
    // Underscores in numbers are dropped, so 1_000 is 1000.
    String digits = text.replace("_", "");
    try {
      // The rune literal's text without its quotes gives its code point.
      if (token == GoTypes.CHAR) return Value.of(BigInteger.valueOf(runeValue(text.substring(1, text.length() - 1))));
      if (token == GoTypes.FLOAT) {
        // Hex floats go through Java's double parser, so 0x1p-2 gives 0.25; decimal floats such as
        // 1.5e3 are read exactly.
        return Value.of(digits.startsWith("0x") || digits.startsWith("0X") ? new BigDecimal(Double.parseDouble(digits)) : new BigDecimal(digits));
      }
      if (token != GoTypes.INT) return null;
      String lower = digits.toLowerCase();
      // The prefix selects the base: 0x1F is 31, 0b101 is 5, and both 0o17 and the old form 017
      // are 15; a lone 0 is decimal.
      if (lower.startsWith("0x")) return Value.of(new BigInteger(lower.substring(2), 16));
      if (lower.startsWith("0b")) return Value.of(new BigInteger(lower.substring(2), 2));
      if (lower.startsWith("0o")) return Value.of(new BigInteger(lower.substring(2), 8));
      return Value.of(new BigInteger(lower, lower.length() > 1 && lower.startsWith("0") ? 8 : 10));
    }
    catch (NumberFormatException e) {
      // Malformed text, such as 09 read as octal, gives no value instead of an error.
      return null;
    }
  }

  /** The code point of the text between the quotes of a rune literal. */
  private static int runeValue(@NotNull String text) {
    // A rune without a backslash is its first code point, so 'é' gives 233.
    if (!text.startsWith("\\")) return text.codePointAt(0);
    char kind = text.charAt(1);
    switch (kind) {
      // Single-letter escapes map to their Go code points: \a is 7, \n is 10 and \t is 9.
      case 'a': return 7;
      case 'b': return 8;
      case 'f': return 12;
      case 'n': return 10;
      case 'r': return 13;
      case 't': return 9;
      case 'v': return 11;
      case 'x':
      case 'u':
      case 'U': return Integer.parseInt(text.substring(2), 16);
      // A digit starts an octal escape, so \101 is 65; any other escaped character, such as \\ or
      // \', stands for itself.
      default: return Character.isDigit(kind) ? Integer.parseInt(text.substring(1), 8) : kind;
    }
  }

  @Nullable
  static GoType getConstDefinitionType(@NotNull GoConstDefinition definition, @Nullable ResolveState state) {
    GoConstSpec spec = (GoConstSpec)definition.getParent();
    int index = spec.getDefinitionList().indexOf(definition);
    // a spec without expressions repeats the ones of the spec before it
    for (GoConstSpec current = spec; current != null; current = PsiTreeUtil.getPrevSiblingOfType(current, GoConstSpec.class)) {
      // In const ( A int = iota; B ), B has no type of its own, so the walk goes back to A and
      // takes int.
      if (current.getType() != null) return current.getType();
      List<GoExpression> expressions = current.getRightExpressionsList();
      // A spec with only expressions types the name by the expression at the same position, so an
      // index past them gives null.
      if (!expressions.isEmpty()) return index < expressions.size() ? expressions.get(index).getGoType(withContext(state, definition)) : null;
    }
    // With no typed spec and no expressions before it, the type is unknown.
    return null;
  }
}
