/*
 * Helpers for resolving local names. A type substitution is carried in a ResolveState under a
 * private key; put merges into it and getTypeSubstitution reads it back. treeWalkUp feeds a
 * GoScopeProcessor the declarations visible from a place. It climbs parent by parent up to the
 * file: at a function or function literal it offers the parameters, results and receiver, and
 * elsewhere it scans the earlier siblings of the child it came from, using declaredBy and
 * getSpecNames to pull names out of statements and clauses. A processor returning false stops the
 * walk at once.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeArgument;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResolveUtil {
  /**
   * The key is private, so the substitution is only reached through put and getTypeSubstitution.
   */
  private static final Key<GoSubstitution> TYPE_SUBSTITUTION = Key.create("GO_TYPE_SUBSTITUTION");

  private ResolveUtil() {
  }

  /** The state with the substitution added to the one it carries; the new bindings win. */
  @NotNull
  public static ResolveState put(@NotNull ResolveState state, @NotNull GoSubstitution substitution) {
    // An empty substitution leaves the state as it is.
    if (substitution.isEmpty()) return state;
    GoSubstitution current = getTypeSubstitution(state);
    if (current.isEmpty()) return state.put(TYPE_SUBSTITUTION, substitution);
    // The current maps are copied before putAll, so the current substitution is not modified. For
    // a parameter bound in both, say T to int before and T to string now, the merged state binds T
    // to string.
    LinkedHashMap<GoTypeParamDefinition, GoTypeArgument> params = new LinkedHashMap<>(current.getParams());
    params.putAll(substitution.getParams());
    LinkedHashMap<GoTypeReferenceExpression, GoTypeArgument> references = new LinkedHashMap<>(current.getReferences());
    references.putAll(substitution.getReferences());
    return state.put(TYPE_SUBSTITUTION, new GoSubstitution(params, references));
  }

  @NotNull
  public static GoSubstitution getTypeSubstitution(@Nullable ResolveState state) {
    GoSubstitution substitution = state != null ? state.get(TYPE_SUBSTITUTION) : null;
    // A missing state or missing entry reads as the empty substitution, so callers never get null.
    return substitution != null ? substitution : GoSubstitution.EMPTY;
  }

  /**
   * Walks from the place up to the file and hands the processor the local declarations whose scope may hold the
   * place, the nearest first: those of the enclosing statements, clauses and blocks, then the parameters, results
   * and receiver of the enclosing functions. Returns false when the processor stopped the walk.
   */
  public static boolean treeWalkUp(@NotNull PsiElement place, @NotNull GoScopeProcessor processor) {
    PsiElement lastParent = place;
    // The loop stops before the file, so the file's own children are never scanned here.
    for (PsiElement scope = place.getParent(); scope != null && !(scope instanceof PsiFile); lastParent = scope, scope = scope.getParent()) {
      // At a function or literal, its body's statements were already scanned on the way up, so
      // only the signature's names and receiver are offered before climbing on.
      if (scope instanceof GoFunctionOrMethodDeclaration || scope instanceof GoFunctionLit) {
        if (!process(processor, functionDeclarations((GoSignatureOwner)scope))) return false;
        continue;
      }
      // Scanning backwards from lastParent offers only declarations at or before the place,
      // nearest first. For a name used in the third statement of a block, the third, second and
      // first statements are checked in that order.
      for (PsiElement child = lastParent; child != null; child = child.getPrevSibling()) {
        if (!process(processor, declaredBy(child))) return false;
      }
    }
    return true;
  }

  private static boolean process(@NotNull GoScopeProcessor processor, @NotNull List<? extends GoNamedElement> elements) {
    for (GoNamedElement element : elements) {
      // Each element gets a fresh initial state, so no substitution reaches the processor from
      // here.
      if (!processor.execute(element, ResolveState.initial())) return false;
    }
    return true;
  }

  @NotNull
  private static List<GoNamedElement> functionDeclarations(@NotNull GoSignatureOwner function) {
    List<GoNamedElement> result = new ArrayList<>();
    GoSignature signature = function.getSignature();
    if (signature != null) {
      addParameters(signature.getParameters(), result);
      // Named results are offered just like parameters.
      if (signature.getResult() != null) addParameters(signature.getResult().getParameters(), result);
    }
    if (function instanceof GoMethodDeclaration && ((GoMethodDeclaration)function).getReceiver() != null) {
      result.add(((GoMethodDeclaration)function).getReceiver());
    }
    return result;
  }

  private static void addParameters(@Nullable GoParameters parameters, @NotNull List<GoNamedElement> result) {
    if (parameters == null) return;
    // One declaration may hold several names; a, b int gives both.
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) result.addAll(declaration.getParamDefinitionList());
  }

  /** The names a statement or clause declares for the statements after it. */
  @NotNull
  private static List<GoNamedElement> declaredBy(@NotNull PsiElement element) {
    List<GoNamedElement> result = new ArrayList<>();
    IElementType type = element.getNode().getElementType();
    // Simple statements and for clauses are wrappers, so each of their children is checked in
    // turn.
    if (type == GoTypes.SIMPLE_STATEMENT || type == GoTypes.FOR_CLAUSE) {
      for (PsiElement child : PsiTreeUtil.getChildrenOfTypeAsList(element, PsiElement.class)) result.addAll(declaredBy(child));
    }
    else if (element instanceof GoShortVarDeclaration || element instanceof GoTypeSwitchGuard || type == GoTypes.RANGE_CLAUSE) {
      // Short declarations, type switch guards and range clauses hold their variable definitions
      // as direct children.
      result.addAll(PsiTreeUtil.getChildrenOfTypeAsList(element, GoVarDefinition.class));
    }
    else if (type == GoTypes.STATEMENT) {
      // A statement is taken to hold its declaration as its first child, whose specs give the
      // names.
      result.addAll(getSpecNames(element.getFirstChild()));
    }
    return result;
  }

  /** The names the specs of a const, var or type declaration declare. */
  @NotNull
  public static List<GoNamedElement> getSpecNames(@Nullable PsiElement declaration) {
    List<GoNamedElement> result = new ArrayList<>();
    // Only direct children count. Type specs add themselves, var and const specs add all their
    // definitions, and any other child adds nothing.
    for (PsiElement spec : PsiTreeUtil.getChildrenOfTypeAsList(declaration, PsiElement.class)) {
      if (spec instanceof GoTypeSpec) result.add((GoTypeSpec)spec);
      if (spec instanceof GoVarOrConstSpec) result.addAll(((GoVarOrConstSpec<?>)spec).getDefinitionList());
    }
    return result;
  }
}
