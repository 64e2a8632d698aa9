/*
 * Resolves Go identifiers and selector expressions while tracking generic type substitutions, and
 * feeds every candidate declaration to a GoScopeProcessor until it returns false.
 * processResolveVariants chooses a substitution file and then branches. Qualified references
 * resolve the qualifier to a package, an import or a type. Types are walked through processGoType,
 * which calls processExistingType for methods, fields, interface methods and embedded types, and
 * processTypeRef to follow type references under the current substitution. Unqualified references
 * search the enclosing blocks, type parameters, the file, imports, the package, builtins and dot
 * imports, in that order. The ResolveState is shared across the walk and carries the substitution,
 * the depth and the flag keys declared below.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLangSupport;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.fake.GoFakeResolvable;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeArgument;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory;
import com.selradex.util.GoUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.OrderedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParametersAwareReference extends GoReference {
  /**
   * Set while walking the pointee of a pointer type. Interface methods are skipped under this
   * flag, and processInTypeRef does not follow a spec type whose inner type is itself a pointer.
   */
  private static final Key<Object> POINTER = Key.create("POINTER");
  /**
   * Set when the inner type of a spec type is processed in processInTypeRef, so
   * processExistingType does not list the declared methods of the enclosing type spec.
   */
  private static final Key<Object> DONT_PROCESS_METHODS = Key.create("DONT_PROCESS_METHODS");
  /**
   * Set for method-expression qualifiers such as T.M. Struct field definitions are then not
   * offered, but embedded types are still collected so that their promoted methods are found.
   */
  private static final Key<Object> DONT_PROCESS_FIELDS = Key.create("DONT_PROCESS_FIELDS");

  GoTypeParametersAwareReference(@NotNull GoResolvable o, @NotNull TextRange textRange) {
    super(o, textRange);
  }

  /**
   * Wraps the processor so that it only accepts elements whose parent lies inside scope;
   * isCompletion and getDesiredName are passed through unchanged.
   */
  public static boolean processResolveVariants(@NotNull GoTypeParametersAwareReference reference, 
                                               @NotNull PsiElement scope, 
                                               @NotNull GoScopeProcessor processor) {
    return reference.processResolveVariants(new GoScopeProcessor() {
      // Caches the last parent that passed the ancestor check, so a run of siblings with the same
      // parent walks the tree only once.
      private PsiElement myLastCheckedParent;

      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        PsiElement parent = element.getParent();
        // An element without a parent cannot be placed inside scope; returning false stops the
        // whole walk.
        if (parent == null) return false;
        if (parent != myLastCheckedParent) {
          boolean scopeIsParentAnchestor = PsiTreeUtil.isAncestor(scope, parent, false);
          // The first element outside scope ends processing instead of being skipped.
          if (!scopeIsParentAnchestor) return false;
          myLastCheckedParent = parent;
        }
        return processor.execute(element, state);
      }
      
      @Override
      public boolean isCompletion() {
        return processor.isCompletion();
      }

      @Override
      @Nullable
      public String getDesiredName() {
        return processor.getDesiredName();
      }
    }); 
  }

  /**
   * Gives the file of the context element stored in the state, or null when the state carries no
   * context element.
   */
  @Nullable
  static PsiFile getContextFile(@NotNull ResolveState state) {
    PsiElement element = GoPsiImplUtil.getContextElement(state);
    return element != null ? element.getContainingFile() : null;
  }

  @NotNull
  private PsiElement getIdentifier() {
    return ((GoResolvable)myElement).getIdentifier();
  }

  @Override
  public Object @NotNull [] getVariants() {
    return super.getVariants();
  }

  /**
   * Chooses the element that acts as the resolve context for a qualified reference. A
   * type-reference qualifier that names a package or a non-C import gives that target. A reference
   * qualifier gives its resolved element, with C-typed, C-import and instantiated results giving
   * null. Any other expression gives the declaration of its type.
   */
  @Override
  @Nullable
  protected PsiElement calculateContextForQualifiedResolve(@NotNull PsiElement qualifier, @Nullable ResolveState state) {
    // Falls back to this reference's own element when the state has no context element, so the
    // C-type checks always have a file to judge by.
    PsiElement contextElement = ObjectUtils.notNull(GoPsiImplUtil.getContextElement(state), myElement);
    if (qualifier instanceof GoTypeReferenceExpression) {
      PsiElement resolve = ((GoTypeReferenceExpression)qualifier).resolve(state);
      if (resolve instanceof GoPackage.GoPomTargetPsiElement ||
          resolve instanceof GoImportSpec && !((GoImportSpec)resolve).isCImport()) {
        return resolve;
      }
    }
    if (qualifier instanceof GoReferenceExpression) {
      GoType underlyingType = ((GoReferenceExpression)qualifier).getGoUnderlyingType(state);
      if (GoTypeUtil.isCType(GoPsiImplUtil.unwrapPointerIfNeeded(underlyingType), contextElement)) {
        return null;
      }
      GoResolveResult resolveResult = ((GoReferenceExpression)qualifier).getGoResolveResult(state);
      // A resolve result with a non-empty type substitution belongs to a generic instantiation, so
      // it gives no single context element.
      if (resolveResult == null || !resolveResult.getTypeSubstitution().isEmpty()) return null;
      PsiElement result = resolveResult.getElement();
      if (result instanceof GoImportSpec && ((GoImportSpec)result).isCImport()) return null;
      // type switch guard variables are resolved through their expression type below
      if (!(result instanceof GoVarOrConstDefinition && result.getParent() instanceof GoTypeSwitchGuard)) return result;
    }
    if (qualifier instanceof GoExpression) {
      GoType type = ((GoExpression)qualifier).getGoType(state);
      GoType underlyingType = type == null ? null : type.getUnderlyingType(state);
      // A C type, with any pointer removed, has no Go declaration to use as context.
      if (underlyingType != null && !GoTypeUtil.isCType(GoPsiImplUtil.unwrapPointerIfNeeded(underlyingType), contextElement)) {
        return type.resolve(state);
      }
    }
    return null;
  }
  

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoFile substitutionFile = getSubstitutionFile(state);
    // Without a substitution file nothing can be resolved, so the method reports no success.
    if (substitutionFile == null) return false;
    logResolving(((GoResolvable)myElement).getContainingFile(), substitutionFile);
    // Only elements that own a qualifier can be selectors; the cast gives null for every other
    // element.
    GoQualifier qualifier = ObjectUtils.doIfCast(myElement, GoQualifierOwner.class, e -> e.getQualifier());
    if (qualifier != null) {
      return processQualifier(substitutionFile, qualifier, processor, state);
    }
    else {
      return processUnqualifiedResolve(substitutionFile, processor, state);
    }
  }

  private void logResolving(@NotNull PsiFile file, @NotNull GoFile substitutionFile) {
    // The message is built only when debug logging is on. The offset falls back to -1 when the
    // element has no text range.
    if (LOG.isDebugEnabled()) {
      VirtualFile virtualFile = file.getVirtualFile();
      TextRange range = ((GoResolvable)myElement).getTextRange();
      String message = String.format("Process resolve variants for %s in %s at %d", ((GoResolvable)myElement).getText(),
                                     virtualFile != null ? virtualFile.getPath() : file.getName(),
                                     range != null ? range.getStartOffset() : -1);
      if (substitutionFile != file) {
        VirtualFile substitutionVirtualFile = substitutionFile.getVirtualFile();
        message += ". Substitution file: " + (substitutionVirtualFile != null ? substitutionVirtualFile.getPath() : substitutionFile.getName());
      }
      LOG.debug(message);
    }
  }

  /**
   * Sends the qualifier along one of three paths: a type used as a method-expression receiver, a
   * reference expression, or any other expression whose type supplies the members.
   */
  private boolean processQualifier(@NotNull GoFile file, @NotNull GoQualifier qualifier,
                                   @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // The qualifier counts as a type either when it is a GoType node or when it is an expression
    // that denotes a type reference.
    GoType methodExpressionQualifier = qualifier instanceof GoType 
                                       ? (GoType)qualifier 
                                       : GoPsiUtil.getTypeIfTypeReference(ObjectUtils.tryCast(qualifier, GoExpression.class));
    if (methodExpressionQualifier != null) {
      // In Go a pointer to a pointer has no method set, so a method expression on **T offers
      // nothing.
      if (methodExpressionQualifier instanceof GoPointerType &&
          ((GoPointerType)methodExpressionQualifier).getType() instanceof GoPointerType) {
        return false;
      }
      return processGoType(methodExpressionQualifier, processor, state.put(DONT_PROCESS_FIELDS, true));
    }

    if (qualifier instanceof GoReferenceExpression) {
      return processReferenceQualifier(file, qualifier, processor, state);
    }
    else if (qualifier instanceof GoExpression) {
      boolean result = processQualifierExpression((GoExpression)qualifier, processor, state);
      return result && processor.isCompletion();
    }
    return false;
  }

  /**
   * Resolves the qualifier and offers members of its target under the qualifier's own type
   * substitution, trying package members, then import members, then members of the target's Go
   * type.
   */
  private boolean processReferenceQualifier(@NotNull GoFile file, @NotNull GoQualifier qualifier,
                                            @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoResolveResult result = ((GoReferenceExpression)qualifier).getGoResolveResult(state);
    PsiElement target = result != null ? result.getElement() : null;
    if (target == null) return false;
    ResolveState updatedState = ResolveUtil.put(state, result.getTypeSubstitution());
    // A qualifier that resolves to itself gives no declaration, so this reference's element is
    // reported as its own result.
    if (target == qualifier) return processor.execute(myElement, updatedState);

    // Each step returns false only when the processor asked to stop, and in that case the
    // remaining steps are skipped.
    if (!processPackage(file, processor, updatedState, target)) return false;
    if (!processImport(file, processor, updatedState, target)) return false;
    if (target instanceof GoTypeOwner) {
      GoType type = ((GoTypeOwner)target).getGoType(updatedState);
      if (type != null) {
        if (!processGoType(type, processor, updatedState)) return false;
        GoTypeReferenceExpression ref = GoPsiImplUtil.findTypeReference(type);
        // The type's reference resolves to itself, so no declared type exists to take members
        // from, and this reference's element is reported instead.
        if (ref != null && ref.resolve(state) == ref) {
          return processor.execute(myElement, updatedState);
        }
      }
    }

    return false;
  }

  private boolean processQualifierExpression(@NotNull GoExpression qualifier,
                                             @NotNull GoScopeProcessor processor,
                                             @NotNull ResolveState state) {
    GoType type = qualifier.getGoType(state);
    if (type != null) {
      if (!processGoType(type, processor, state)) return false;
    }
    return false;
  }

  /**
   * Dispatches on the kind of type and is guarded by RecursionManager per type, so cycles such as
   * self-embedding types end. A recursive call that is prevented gives null, which is not treated
   * as false.
   */
  @Override
  protected boolean processGoType(@NotNull final GoType type,
                                  @NotNull final GoScopeProcessor processor, 
                                  @NotNull final ResolveState state) {

    Boolean result = RecursionManager.doPreventingRecursion(type, true, () -> {
      // An instantiated type is unwrapped to its generic form, and its substitution is pushed into
      // the state so that later type arguments map to concrete types.
      if (type instanceof GoInstantiatedType) {
        GoType unwrapped = GoPsiImplUtil.unwrapInstantiation(type);
        GoSubstitution substitution = ((GoInstantiatedType)type).toInstantiated().getSubstitution();
        ResolveState instantiatedState = ResolveUtil.put(state, substitution);
        return processGoType(unwrapped, processor, instantiatedState);
      }
      
      // For a type parameter, or a receiver's type parameter, the members come from its
      // constraint.
      GoTypeParameter typeParam = getTypeParam(type, state);
      
      GoType constraintType = typeParam != null ? typeParam.getConstraintType() : null;
      if (constraintType != null) {
        return processGoType(constraintType, processor, state);
      }

      if (type instanceof GoLightType.LightUntypedType) return true;

      if (type instanceof GoParType) return processGoType(((GoParType)type).getType(), processor, state);
      if (!processExistingType(type, processor, state)) return false;
      // The pointee is processed with POINTER set. A second level of indirection is also followed,
      // so **T reaches the members of T.
      if (type instanceof GoPointerType) {
        if (!processPointer((GoPointerType)type, processor, state.put(POINTER, true))) return false;
        GoType pointer = ((GoPointerType)type).getType();
        if (pointer instanceof GoPointerType) {
          return processPointer((GoPointerType)pointer, processor, state.put(POINTER, true));
        }
      }
      return processTypeRef(type, processor, state);
    });

    if (Boolean.FALSE.equals(result)) return false;
    // Whatever the walk returned, a C type makes this reference's element resolve to itself.
    if (GoTypeUtil.isCType(type, type.getContainingFile())) {
      return processor.execute(myElement, state);  
    }
    return true;
  }

  /**
   * Returns the type itself when it is a type parameter; otherwise it looks up a receiver type
   * parameter that the type refers to under the current state.
   */
  @Nullable
  private static GoTypeParameter getTypeParam(@NotNull GoType type, @NotNull ResolveState state) {
    if (type instanceof GoTypeParameter) return (GoTypeParameter)type; 
    GoTypeParamDefinition receiverTypeParam = GoPsiImplUtil.getReceiverTypeParam(type, state, null);
    return receiverTypeParam != null ? receiverTypeParam.getTypeParameter() : null;
  }

  /**
   * A pointer without a pointee type offers nothing and does not stop processing. Otherwise the
   * pointee's own members are processed first, then its type reference.
   */
  private boolean processPointer(@NotNull GoPointerType type, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoType pointer = type.getType();
    return pointer == null || (processExistingType(pointer, processor, state) &&
                               processTypeRef(pointer, processor, state.put(POINTER, true)));
  }

  /**
   * Applies the state's substitution to the type and then follows its type reference to the
   * referenced declaration. Builtin types have no members to follow.
   */
  private boolean processTypeRef(@NotNull GoType type, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    if (GoPsiImplUtil.builtin(type)) {
      return true;
    }

    GoSubstitution substitution = ResolveUtil.getTypeSubstitution(state);
    
    // The instantiation's substitution replaces the incoming one in the state. For example, a type
    // parameter T bound to a struct S is followed as S, not as T.
    GoType substitutedType = GoInstantiatedTypeFactory.create(type, substitution.getParams(), type);
    GoSubstitution updatedSubstitution = substitutedType.toInstantiated().getSubstitution();
    ResolveState updatedState = ResolveUtil.put(state, updatedSubstitution);
    
    GoType unwrapped = GoPsiImplUtil.unwrapInstantiation(substitutedType);
    
    GoTypeReferenceExpression expression = getTypeRefExpression(unwrapped);
    // With no type reference left, the walk ends when substitution did not change the type;
    // otherwise the substituted type is processed as a type in its own right.
    if (expression == null) {
      return unwrapped == type || processGoType(unwrapped, processor, updatedState);
    }

    // Type arguments are read from the enclosing type node of the reference, for example the node
    // for Box[int] around Box, and are substituted before they are passed on.
    GoType exprType = PsiTreeUtil.getStubOrPsiParentOfType(expression, GoType.class);
    
    List<GoType> typeArgs = exprType != null 
                            ? applySubstitutionToTypeArgs(exprType, updatedSubstitution) 
                            : Collections.emptyList();
    // With init false the depth grows only when a depth is already in the state, so plain member
    // lookups remain depth-free.
    return processInTypeRef(expression, typeArgs, processor, incDepth(updatedState, false));
  }

  @NotNull
  private static List<GoType> applySubstitutionToTypeArgs(@NotNull GoType type, @NotNull GoSubstitution substitution) {
    return applySubstitutionToTypeArgs(GoPsiImplUtil.getTypeArguments(type), substitution);
  }

  /**
   * Instantiates each type argument under the substitution and returns them in a new list of the
   * same size and order; an empty input gives an empty list.
   */
  @NotNull
  private static List<GoType> applySubstitutionToTypeArgs(@NotNull List<GoType> typeArgs, @NotNull GoSubstitution substitution) {
    List<GoType> result = new ArrayList<>();
    for (GoType t : typeArgs) {
      GoType instantiated = GoInstantiatedTypeFactory.create(t, substitution.getParams(), t);
      result.add(instantiated);
    }
    return result;
  }

  /**
   * For a type alias, the reference is taken from the aliased type, so members are looked up on
   * the target of the alias rather than on the alias.
   */
  private static GoTypeReferenceExpression getTypeRefExpression(@NotNull GoType type) {
    if (!(type instanceof GoSpecType)) return type.getTypeReferenceExpression();
    GoTypeSpec spec = GoPsiImplUtil.getTypeSpecSafe(type);
    return spec != null && spec.isTypeAlias()
           ? GoPsiImplUtil.findTypeReference(((GoSpecType)type).getType())
           : type.getTypeReferenceExpression();
  }

  /**
   * Offers the members that the type itself declares: methods of its type spec, interface methods,
   * struct fields and embedded types. Embedded types are then searched recursively.
   */
  private boolean processExistingType(@NotNull GoType type, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // A C type has no Go members, so this reference's element is reported as its own result.
    if (type instanceof GoCType) {
      return processor.execute(myElement, state);
    }

    if (type instanceof GoLightType.LightUntypedType) return true;

    PsiFile file = type.getContainingFile();
    // Types outside Go files contribute no members but do not stop processing.
    if (!(file instanceof GoFile)) return true;

    PsiFile myFile = ObjectUtils.notNull(getContextFile(state), ((GoResolvable)myElement).getContainingFile());
    // When the context file cannot reference Go, or may not see the type's file from its module,
    // the members are silently skipped.
    if (!GoLangSupport.Util.mayHaveReferencesToGo(myFile) ||
        !GoPsiImplUtil.allowed(file, myFile, GoUtil.module(myFile))) {
      return true;
    }

    GoSubstitution typeSubstitution = ResolveUtil.getTypeSubstitution(state);

    GoTypeSpec parent = GoPsiImplUtil.getTypeSpecSafe(type);
    boolean canProcessMethods = state.get(DONT_PROCESS_METHODS) == null;
    if (canProcessMethods && parent != null) {
      List<GoTypeParamDefinition> typeTypeParams = GoPsiImplUtil.getTypeParamDefinitions(parent.getSpecType().getTypeParameters());

      // When the spec is an alias of an instantiated generic type, the type parameters and
      // substitution of the base spec are used, so that methods declared on the base bind the
      // right arguments.
      GoElementWithSubst<GoTypeSpec> baseAliasedTypeSpec = GoPsiUtil.findBaseAliasedTypeSpecWithSubstitution(parent);
      if (baseAliasedTypeSpec != null &&
          !parent.equals(baseAliasedTypeSpec.getElement()) &&
          baseAliasedTypeSpec.getSubstitutionSource() != null) {
        typeTypeParams = GoPsiImplUtil.getTypeParamDefinitions(baseAliasedTypeSpec.getElement().getSpecType().getTypeParameters());
        
        typeSubstitution = baseAliasedTypeSpec.getSubstitutionSource().toInstantiated().getSubstitution();
      }
      
      // A generic type with known arguments gets a separate state for each method, because each
      // method receiver can name the type parameters differently.
      if (!typeTypeParams.isEmpty() && !typeSubstitution.isEmpty()) {
        for (GoMethodDeclaration method : parent.getMethods()) {
          ResolveState methodState = prepareStateForMethodProcessing(typeTypeParams, typeSubstitution, state, method);
          if (!GoPsiImplUtil.processNamedElements(processor, methodState, List.of(method), true)) return false;
        }
      }
      else  if (!GoPsiImplUtil.processNamedElements(processor, state, parent.getMethods(), true)) return false;
      
      // Methods of an interface are offered only when the interface is not reached through a
      // pointer.
      if (state.get(POINTER) == null) {
        GoType interfaceType = type instanceof GoSpecType ? ((GoSpecType)type).getType() : null;
        if (interfaceType instanceof GoInterfaceType) {
          List<GoMethodSpec> methods = ((GoInterfaceType)interfaceType).getMethods();
          if (!GoPsiImplUtil.processNamedElements(processor, state, methods, true)) return false;
        }
      }
    }

    if (type instanceof GoSpecType) {
      // Fields and embedded types belong to the underlying type. An underlying type without a
      // containing file, such as a built-in type, is not walked further.
      type = type.getUnderlyingType(state);
      PsiFile containingFile = type.getContainingFile();
      if (containingFile == null) return true;
    }

    if (type instanceof GoStructType) {
      boolean skipFields = state.get(DONT_PROCESS_FIELDS) != null;

      List<GoTypeRefWithArgs> interfaceRefs = new ArrayList<>();
      List<GoTypeRefWithArgs> structRefs = new ArrayList<>();
      for (GoFieldDeclaration d : ((GoStructType)type).getFieldDeclarationList()) {
        List<GoFieldDefinition> fieldDefs = d.getFieldDefinitionList();
        GoAnonymousFieldDefinition embeddedField = d.getAnonymousFieldDefinition();
        // Under DONT_PROCESS_FIELDS fields are not offered, but embedded types are still collected
        // below.
        if (!skipFields) {
          if (!GoPsiImplUtil.processNamedElements(processor, state, fieldDefs)) return false;
          if (!GoPsiImplUtil.processNamedElements(processor, state, ContainerUtil.createMaybeSingletonList(embeddedField))) return false;
        }
        GoTypeReferenceExpression ref = embeddedField != null ? embeddedField.getTypeReferenceExpression() : null;
        if (ref != null) {
          // Embedded fields with a pointer type go to structRefs and all others to interfaceRefs.
          // The arguments of each are substituted with the type's substitution, so an embedded
          // List[T] in Box[int] becomes List[int].
          List<GoTypeRefWithArgs> target = embeddedField.getType() instanceof GoPointerType ? structRefs : interfaceRefs;
          GoType baseEmbeddedType = GoPsiImplUtil.unwrapPointerIfNeeded(embeddedField.getType());
          if (baseEmbeddedType != null) {
            target.add(new GoTypeRefWithArgs(ref, applySubstitutionToTypeArgs(baseEmbeddedType, typeSubstitution)));
          }
        }
      }
      if (processor.isCompletion()) {
        // in completion every embedded type is processed, otherwise only the nearest matches
        if (!processCollectedRefs(interfaceRefs, processor, state.put(POINTER, null))) return false;
        if (!processCollectedRefs(structRefs, processor, state)) return false;
      }
      else {
        if (!processAnonymousRefs(processor, state, interfaceRefs, structRefs)) return false;
      }
    }
    else if (state.get(POINTER) == null && type instanceof GoInterfaceType) {
      if (!GoPsiImplUtil.processNamedElements(processor, state, ((GoInterfaceType)type).getMethods(), true)) return false;
      List<GoTypeRefWithArgs> typeRefs = new ArrayList<>();
      for (GoMethodSpec m : ((GoInterfaceType)type).getMethodSpecList()) {
        GoTypeReferenceExpression typeRef = m.getTypeReferenceExpression();
        if (typeRef != null) {
          GoTypeArguments typeArguments = m.getTypeArguments();
          List<GoType> typeArgs = typeArguments != null ? typeArguments.getTypes() : Collections.emptyList();
          typeRefs.add(new GoTypeRefWithArgs(typeRef, applySubstitutionToTypeArgs(typeArgs, typeSubstitution)));
        }
      }
      return processCollectedRefs(typeRefs, processor, state);
    }
    return true;
  }

  /**
   * Builds a substitution for one method by matching, by position, the type parameters in the
   * method receiver with those of the type. For example, with type Pair[K, V] bound to K→int and
   * V→string and a receiver (p *Pair[A, B]), it yields A→int and B→string.
   */
  @NotNull
  private static ResolveState prepareStateForMethodProcessing(@NotNull List<GoTypeParamDefinition> typeTypeParams,
                                                              @NotNull GoSubstitution typeTypeSubstitution, 
                                                              @NotNull ResolveState state,
                                                              @NotNull GoMethodDeclaration method) {
    GoType methodReceiverType = method.getReceiverType();
    if (methodReceiverType instanceof GoPointerType) methodReceiverType = ((GoPointerType)methodReceiverType).getType(); 
    List<GoType> receiverTypeArgs = GoPsiImplUtil.getTypeArguments(methodReceiverType);

    Map<GoTypeParamDefinition, GoTypeArgument> methodTypeParams = new HashMap<>();
    // Receiver arguments and type parameters are paired only up to the shorter list, so a mismatch
    // in count never indexes past either list.
    int max = Math.min(receiverTypeArgs.size(), typeTypeParams.size());
    for (int i = 0; i < max; i++) {
      GoType receiverTypeArg = receiverTypeArgs.get(i);
      GoTypeParamDefinition methodTypeParam = GoPsiUtil.getReceiverTypeParamDefinition(receiverTypeArg);
      
      GoTypeParamDefinition typeTypeParam = typeTypeParams.get(i);
      GoTypeArgument argument = typeTypeSubstitution.getParams().get(typeTypeParam);
      
      // Type parameters with no bound argument are left out, so the matching method parameters
      // stay unsubstituted.
      if (argument != null) {
        methodTypeParams.put(methodTypeParam, argument);
      }
    }
    
    GoSubstitution methodTypeSubstitution = new GoSubstitution(methodTypeParams, new HashMap<>());
    return ResolveUtil.put(state, methodTypeSubstitution);
  }

  /**
   * Resolves through embedded types following Go's promotion rule. Every candidate is first
   * gathered with its embedding depth, and then only those at the shallowest depth are handed to
   * the real processor.
   */
  private boolean processAnonymousRefs(@NotNull GoScopeProcessor processor,
                                       @NotNull ResolveState origin,
                                       List<GoTypeRefWithArgs> interfaceRefs,
                                       List<GoTypeRefWithArgs> structRefs) {
    if (interfaceRefs.isEmpty() && structRefs.isEmpty()) return true;
    Collection<ResolveResult> result = new OrderedSet<>();
    GoScopeProcessor acceptAll = createResolveProcessor(result, (GoResolvable)myElement, true);
    // With init true, a missing depth starts at 0 and is raised to 1; an existing depth of 2
    // becomes 3.
    ResolveState state = incDepth(origin, true);
    for (GoTypeRefWithArgs ref : interfaceRefs) {
      // Refs in interfaceRefs are searched with POINTER cleared, so the methods of embedded
      // interfaces are visible; refs in structRefs keep the incoming state.
      processInTypeRef(ref.ref, ref.args, acceptAll, state.put(POINTER, null));
    }
    for (GoTypeRefWithArgs ref : structRefs) {
      processInTypeRef(ref.ref, ref.args, acceptAll, state);
    }
    if (result.isEmpty()) return true;
    NotNullFunction<ResolveResult, Integer> grouper = r -> r instanceof GoResolveResult ? ((GoResolveResult)r).getDepth() : -1;
    MultiMap<Integer, ResolveResult> map = ContainerUtil.groupBy(result, grouper);
    
    // The smallest depth wins. For example, a field found at depth 1 hides one with the same name
    // found at depth 2.
    Integer min = Collections.min(map.keySet());
    if (!map.containsKey(min)) return true;
    Collection<ResolveResult> results = map.get(min);
    // With several winners at the same depth, all of them are delivered even when the processor
    // returns false; a single winner returning false stops the walk.
    boolean processManyResults = results.size() > 1;
    for (ResolveResult resolveResult : results) {
      PsiElement element = resolveResult.getElement();
      if (element == null) continue;

      ResolveState s = updateDepth(state, resolveResult);
      // Each winner carries its own depth and type substitution, so later steps see the
      // substitution of the embedding path it was found on.
      if (resolveResult instanceof GoResolveResult) s = ResolveUtil.put(s, ((GoResolveResult)resolveResult).getTypeSubstitution());
      if (!processor.execute(element, s) && !processManyResults) return false;
    }
    return true;
  }  

  private static ResolveState updateDepth(ResolveState state, ResolveResult resolveResult) {
    return resolveResult instanceof GoResolveResult ? state.put(DEPTH, ((GoResolveResult)resolveResult).getDepth()) : state;
  }

  /**
   * Increments DEPTH when it is present, or when init is true, where a missing depth counts as 0.
   * Otherwise the state is returned unchanged.
   */
  @NotNull
  private static ResolveState incDepth(@NotNull ResolveState state, boolean init) {
    Integer depth = state.get(DEPTH);
    if (init && depth == null) {
      depth = 0;
    }
    return depth == null ? state : state.put(DEPTH, ++depth);
  }

  /**
   * Searches the refs in order and stops at the first one whose processing returns false.
   */
  private boolean processCollectedRefs(@NotNull List<GoTypeRefWithArgs> refs,
                                       @NotNull GoScopeProcessor processor, 
                                       @NotNull ResolveState state) {
    for (GoTypeRefWithArgs ref : refs) {
      if (!processInTypeRef(ref.ref, ref.args, processor, state)) return false;
    }
    return true;
  }

  /**
   * Resolves a type reference and processes the resolved type. A generic type spec given non-empty
   * type arguments is first turned into a substitution of its parameters. An unresolved reference,
   * or a target without a type, offers nothing and lets processing go on.
   */
  private boolean processInTypeRef(@Nullable GoTypeReferenceExpression e, @NotNull List<GoType> typeArgs,
                                   @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    PsiElement resolve = e != null ? e.resolve(state) : null;
    if (resolve instanceof GoTypeOwner) {
      GoType type;
      if (resolve instanceof GoTypeSpec && !typeArgs.isEmpty()) {
        GoSpecType specType = ((GoTypeSpec)resolve).getSpecType();
        GoSubstitution substitution = new GoSubstitution(GoTypeInstantiationKt.getSubstitution(specType, typeArgs), Collections.emptyMap());
        state = ResolveUtil.put(state, substitution);
        type = specType;
      } else {
        type = ((GoTypeOwner)resolve).getGoType(state);
      }
      if (type == null) return true;
      if (!processGoType(type, processor, state)) return false;
      // A type parameter also offers the members of its constraint.
      if (type instanceof GoTypeParameter) {
        GoType constraint = ((GoTypeParameter)type).getConstraintType();
        if (constraint != null) {
          return processGoType(constraint, processor, state);
        }
      }
      if (!(type instanceof GoSpecType)) return true;

      GoType inner = ((GoSpecType)type).getType();
      // Under POINTER a named pointer type is not followed further, which keeps one level of
      // indirection per path.
      if (inner instanceof GoPointerType && state.get(POINTER) != null) return true;

      if (inner == null) return true;
      // The inner type is processed with DONT_PROCESS_METHODS, so the declared methods of the
      // enclosing type spec are not offered again from the inner type.
      if (!processGoType(inner, processor, state.put(DONT_PROCESS_METHODS, true))) return false;
      if (resolve instanceof GoTypeSpec && ((GoTypeSpec)resolve).isTypeAlias()) {
        GoTypeReferenceExpression ie = inner.getTypeReferenceExpression();
        PsiElement r = ie != null ? ie.resolve(state) : null;

        List<GoType> aliasTypeArgs = GoPsiImplUtil.getTypeArguments(inner);

        // An alias chain is followed one link at a time and ends when the alias resolves to
        // nothing or to itself.
        return r == null || resolve.isEquivalentTo(r) || processInTypeRef(ie, aliasTypeArgs, processor, state);
      }
    }
    return true;
  }

  /**
   * Searches scopes from innermost to outermost, so a local declaration is offered before a
   * package-level or builtin one of the same name; the first false from any scope ends the search.
   */
  private boolean processUnqualifiedResolve(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // The blank identifier _ resolves to the element itself.
    if (getIdentifier().textMatches("_")) {
      return processor.execute(myElement, state);
    }

    // A real element that follows a dot is a selector and is never resolved without a qualifier.
    if (!(myElement instanceof GoFakeResolvable) && GoPsiImplUtil.prevDot(((GoResolvable)myElement).getParent())) return false;
    if (!processBlock(processor, state)) return false;
    if (!processTypeParameters(processor, state)) return false;
    if (!processFileEntities(file, processor, state)) return false;
    if (!processImports(file, processor, state)) return false;
    GoFile originalFile = ObjectUtils.tryCast(file.getOriginalFile(), GoFile.class);
    if (originalFile != null && !processPackage(GoPackage.of(originalFile), file, processor, state, true)) return false;
    if (!processBuiltin(processor, state, myElement)) return false;
    if (!processDotImports(file, processor, state, myElement)) return false;
    return true;
  }

  /**
   * Walks up the tree from the substitution context, or from the element when no context is set.
   * Matching local declarations are collected first and then handed to the processor.
   */
  private boolean processBlock(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    PsiElement context = state.get(SUBSTITUTION_CONTEXT);
    PsiElement startElement = ObjectUtils.chooseNotNull(context, myElement);
    GoDelegateVarProcessor delegate = new GoDelegateVarProcessor(processor, startElement);
    ResolveUtil.treeWalkUp(startElement, delegate);
    return GoPsiImplUtil.processNamedElements(processor, state, delegate.getVariants());
  }

  private boolean processTypeParameters(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return GoTypeParametersAwareTypeReference.processTypeParameters(getDesiredName((GoResolvable)myElement),
                                                                    (GoResolvable)myElement, processor, state);
  }

  /**
   * Collects the local declarations visible from the origin whose names match the identifier, in
   * the order they are found and without duplicates.
   */
  private final class GoDelegateVarProcessor extends GoVarProcessor {
    @NotNull private final OrderedSet<GoNamedElement> myVariants = new OrderedSet<>();
    
    private GoDelegateVarProcessor(@NotNull GoScopeProcessor processor, @NotNull PsiElement origin) {
      super(name -> getIdentifier().textMatches(name), origin, processor.isCompletion(), true);
    }

    @Override
    protected boolean crossOff(@NotNull PsiElement e) {
      // Field definitions are always crossed off. Any other element is crossed off when the
      // inherited rule crosses it off, except that type specs are always kept.
      return GoPsiImplUtil.isFieldDefinition(e) || super.crossOff(e) && !(e instanceof GoTypeSpec);
    }

    @Override
    protected boolean processInner(@NotNull GoNamedElement o, @NotNull ResolveState state) {
      // A declaration that was already collected is skipped and processing continues, so the
      // inherited handling runs once per element.
      return !myVariants.add(o) || super.processInner(o, state);
    }

    @NotNull
    public List<GoNamedElement> getVariants() {
      return myVariants;
    }
  }
  
  /**
   * Pairs an embedded or interface type reference with its type arguments, which are already
   * substituted for the embedding type.
   */
  private static class GoTypeRefWithArgs {
    private final GoTypeReferenceExpression ref;
    private final List<GoType> args;

    GoTypeRefWithArgs(@NotNull GoTypeReferenceExpression ref, @NotNull List<GoType> args) {
      this.ref = ref;
      this.args = args;
    }
  } 
}
