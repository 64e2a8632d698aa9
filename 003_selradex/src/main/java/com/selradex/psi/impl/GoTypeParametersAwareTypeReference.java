/*
 * Resolves Go type reference expressions while taking generic type parameters into account. It
 * first narrows the resolve context to the nearest method or type-parameter owner. Unqualified
 * names are then searched in a fixed order, and the first source whose processing returns false
 * stops the search: block-local declarations found by walking up the tree, receiver and owner type
 * parameters, file entities, the rest of the package, imports, builtins and dot imports. Qualified
 * names go through the qualifier's resolved package or import. Stub-backed elements skip every
 * step that needs the parsed tree.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeParametersOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.GoUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.OrderedSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.selradex.psi.impl.GoReferenceBase.SUBSTITUTION_CONTEXT;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParametersAwareTypeReference extends GoTypeReference {
  /**
   * Computed once per instance, and true only when the referenced name is exactly "C". For that
   * name, imports are processed before the receiver early return, so it can still resolve inside a
   * receiver.
   */
  private final boolean myIsC = "C".equals(getDesiredName(myElement));

  GoTypeParametersAwareTypeReference(@NotNull GoTypeReferenceExpression o) {
    super(o);
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    // A stub-backed element has no parsed text here, so it reports the empty (0,0) range instead
    // of computing one.
    if (myElement.getStub() != null) {
      return TextRange.EMPTY_RANGE;
    }
    return super.getRangeInElement();
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    return super.calculateDefaultRangeInElement();
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    return super.getVariants();
  }

  @Nullable
  @Override
  protected PsiElement calculateContext() {
    // Replaces the default context with a narrower generic scope when that scope lies inside it.
    return calculateContextForTypeParameters(super.calculateContext(), getDesiredName(myElement), myElement);
  }

  @Nullable
  private static PsiElement calculateContextForTypeParameters(@Nullable PsiElement defaultContext,
                                                              @Nullable String desiredName,
                                                              @NotNull GoResolvable element) {
    if (defaultContext == null) return null;
    if (desiredName != null) {
      // The enclosing method declaration is returned whenever the element is inside one, even if
      // no receiver type parameter matches the name. It is used only when it sits under the
      // default context.
      GoMethodDeclaration methodDeclaration = getReceiverTypeParams(element, desiredName).first;
      if (methodDeclaration != null && isPsiOrStubAncestor(defaultContext, methodDeclaration)) {
        return methodDeclaration;
      }

      GoTypeParametersOwner owner = findTypeParametersOwner(element);
      if (owner != null) {
        if (isPsiOrStubAncestor(defaultContext, owner)) {
          return owner;
        }
      }
    }
    return defaultContext;
  }

  /**
   * Climbs through stub-or-PSI parents and stops at the file. It is true when the ancestor equals
   * the descendant itself.
   */
  private static boolean isPsiOrStubAncestor(@NotNull PsiElement ancestor, @NotNull PsiElement descendant) {
    PsiElement p = descendant;
    while (p != null) {
      if (p.equals(ancestor)) return true;
      if (p instanceof PsiFile) return false;
      p = PsiTreeUtil.getStubOrPsiParent(p);
    }
    return false;
  }

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoFile file = getSubstitutionFile(state);
    // Without a substitution file, nothing is processed and false is returned.
    if (file == null) return false;
    GoQualifier q = myElement.getQualifier();
    if (q instanceof GoTypeReferenceExpression) {
      return processQualifierExpression(file, (GoTypeReferenceExpression)q, processor, state);
    }
    else if (q == null) {
      return processUnqualifiedResolve(file, processor, state);
    }
    return false;
  }

  private boolean processQualifierExpression(@NotNull GoFile file,
                                             @NotNull GoTypeReferenceExpression qualifier,
                                             @NotNull GoScopeProcessor processor,
                                             @NotNull ResolveState state) {
    PsiElement resolve = qualifier.resolve(state);
    // The qualifier resolving to itself is skipped. Otherwise the resolved target is offered as a
    // package and then as an import.
    if (resolve != null && resolve != qualifier) {
      if (!processPackage(file, processor, state, resolve)) return false;
      processImport(file, processor, state, resolve);
    }
    return false;
  }

  private boolean processUnqualifiedResolve(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    PsiElement context = state.get(SUBSTITUTION_CONTEXT);
    if (!processBlock(processor, state, context)) return false;
    if (!processTypeParameters(processor, state)) return false;
    if (!processFileEntities(file, processor, state)) return false;
    // For a completion copy, the original file identifies the package whose other files are
    // searched.
    GoFile originalFile = ObjectUtils.tryCast(file.getOriginalFile(), GoFile.class);
    if (originalFile != null && !processPackage(GoPackage.of(originalFile), file, processor, state, true)) {
      return false;
    }
    if (myIsC && !processImports(file, processor, state)) {
      return false;
    }
    // inside a receiver, imports, builtins and dot imports are not processed
    if (PsiTreeUtil.getStubOrPsiParentOfType(myElement, GoReceiver.class) != null) {
      return true;
    }
    // Names other than "C" reach import processing only outside receivers.
    if (!myIsC && !processImports(file, processor, state)) {
      return false;
    }
    if (!processBuiltin(processor, state, myElement)) {
      return false;
    }
    if (!processDotImports(file, processor, state, myElement)) {
      return false;
    }
    return true;
  }

  @Override
  protected boolean processFileEntities(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // During completion, only the file's types are offered, filtered by the processor's desired
    // name; normal resolution processes all file entities.
    if (processor.isCompletion()) {
      return super.processFileTypes(file, processor, state, processor.getDesiredName());
    }
    else {
      return super.processFileEntities(file, processor, state);
    }
  }

  private boolean processBlock(@NotNull GoScopeProcessor processor, @NotNull ResolveState state, PsiElement context) {
    // The stub is taken from the context when it is stub-based, otherwise from the referenced
    // element. Any stub means there is no tree to walk, so this step is skipped and the search
    // continues.
    StubElement stub = context instanceof StubBasedPsiElement
                       ? ((StubBasedPsiElement<?>)context).getStub()
                       : myElement.getStub();
    if (stub != null) return true;

    PsiElement startElement = startElementForBlockWalkUp(context);
    if (startElement == null) return true;

    PsiElement identifier = myElement.getIdentifier();
    // The delegate gathers candidates during the walk-up, and they are then passed to the real
    // processor in the order they were found.
    GoDelegateTypeProcessor delegate = new GoDelegateTypeProcessor(identifier, startElement, processor.isCompletion());
    ResolveUtil.treeWalkUp(startElement, delegate);
    return GoPsiImplUtil.processNamedElements(processor, state, delegate.getVariants());
  }

  private static final class GoDelegateTypeProcessor extends GoTypeProcessor {
    @NotNull
    private final OrderedSet<GoNamedElement> myVariants = new OrderedSet<>();

    private GoDelegateTypeProcessor(@NotNull PsiElement requestedNameElement, @NotNull PsiElement origin, boolean isCompletion) {
      super(requestedNameElement, origin, isCompletion);
    }

    @Override
    protected boolean processInner(@NotNull GoNamedElement o, @NotNull ResolveState state) {
      // A duplicate makes add return false, so it is skipped and the walk continues. A new element
      // is recorded and then handed to the base type processor.
      return !myVariants.add(o) || super.processInner(o, state);
    }

    @NotNull
    List<GoNamedElement> getVariants() {
      return myVariants;
    }
  }

  private boolean processTypeParameters(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return processTypeParameters(getDesiredName(myElement), myElement, processor, state);
  }

  static boolean processTypeParameters(@Nullable String desiredName,
                                       @NotNull GoResolvable element,
                                       @NotNull GoScopeProcessor processor,
                                       @NotNull ResolveState state) {
    // With no substitution context, the search starts from the element itself.
    PsiElement context = ObjectUtils.notNull(state.get(SUBSTITUTION_CONTEXT), element);
    final List<GoTypeParamDefinition> receiverTypeParams =
      getReceiverTypeParams(context, processor.isCompletion() ? null : desiredName).second;
    if (!GoPsiImplUtil.processNamedElements(processor, state, receiverTypeParams)) {
      return false;
    }
    GoTypeParametersOwner owner = findTypeParametersOwner(context);
    GoTypeParameters typeParameters = ObjectUtils.doIfNotNull(owner, GoTypeParametersOwner::getTypeParameters);
    // Having no owner or no type parameter list is not a failure, so true lets the search
    // continue.
    if (typeParameters == null) return true;
    return GoPsiImplUtil.processNamedElements(processor, state, GoPsiImplUtil.getTypeParamDefinitions(typeParameters));
  }

  @Nullable
  private static GoTypeParametersOwner findTypeParametersOwner(@Nullable PsiElement context) {
    PsiElement owner = context;
    // The nearest ancestor wins. For a type-parameters owner, that owner is returned; for a
    // signature owner, its signature is returned. Either counts only when it actually declares
    // type parameters.
    while (owner != null && !(owner instanceof GoFile)) {
      if (owner instanceof GoTypeParametersOwner) {
        if (((GoTypeParametersOwner)owner).getTypeParameters() != null) {
          return (GoTypeParametersOwner)owner;
        }
      }
      else if (owner instanceof GoSignatureOwner) {
        GoSignature signature = ((GoSignatureOwner)owner).getSignature();
        if (signature != null && signature.getTypeParameters() != null) {
          return signature;
        }
      }
      owner = PsiTreeUtil.getStubOrPsiParent(owner);
    }
    return null;
  }

  @Nullable
  private PsiElement startElementForBlockWalkUp(@Nullable PsiElement context) {
    // The substitution context, when present, takes precedence over the referenced element as the
    // starting point.
    PsiElement element = ObjectUtils.chooseNotNull(context, myElement);
    PsiElement receiverOrSignature = GoPsiTreeUtil.findTopmostParent(element, true, Conditions.instanceOf(GoReceiver.class, GoSignature.class));
    // Inside a receiver or signature, the walk starts from that construct's parent, so the whole
    // declaration's scope is searched. For example, a parameter type in a method signature starts
    // the walk at the method.
    if (receiverOrSignature != null) return receiverOrSignature.getParent();

    GoTypeCaseClause typeCase = PsiTreeUtil.getParentOfType(element, GoTypeCaseClause.class);
    if (typeCase != null) {
      PsiElement colon = typeCase.getColon();
      // before the clause colon, the walk-up starts above the clause
      if (colon == null || element.getTextRange().getStartOffset() < colon.getTextRange().getStartOffset()) {
        return typeCase.getParent();
      }
    }

    return element;
  }

  @Nullable
  @Override
  protected String getDesiredName(@NotNull GoResolvable o) {
    // For a stub-backed type reference expression, the whole element text serves as the name;
    // otherwise the base class derives it.
    return o instanceof GoTypeReferenceExpression && ((GoTypeReferenceExpression)o).getStub() != null ? o.getText()
                                                                                                      : super.getDesiredName(o);
  }

  @Override
  public boolean allowed(@NotNull GoTypeSpec definition) {
    // Every type spec is accepted as a candidate.
    return true;
  }

  @NotNull
  private static Pair<@Nullable GoMethodDeclaration, @NotNull List<GoTypeParamDefinition>> getReceiverTypeParams(@Nullable PsiElement typeReferenceElement,
                                                                                                                 @Nullable String desiredName) {
    // When the element is itself the receiver type reference and the module's SDK is Go 1.19 or
    // later, neither a method nor any parameters are reported.
    if(GoPsiImplUtil.isReceiverTypeReferenceExpression(typeReferenceElement)) {
      GoSdk sourcesSdk = GoSdkService.getInstance(typeReferenceElement.getProject()).getSdk(GoUtil.module(typeReferenceElement));
      if (sourcesSdk.getMajorVersion().isAtLeast(GoSdkVersion.GO_1_19)) {
        return Pair.create(null, Collections.emptyList());
      }
    }

    GoMethodDeclaration methodDeclaration =
      PsiTreeUtil.getStubOrPsiParentOfType(typeReferenceElement, GoMethodDeclaration.class);
    // Outside any method declaration, there are no receiver type parameters.
    if (methodDeclaration == null) {
      return Pair.create(null, Collections.emptyList());
    }
    List<GoTypeParamDefinition> typeParameters = new ArrayList<>();
    // The receiver's pointer and parentheses are removed before reading its type arguments. For
    // example, receiver *List[K, V] yields arguments K and V; each is mapped to its definition and
    // kept when no name is given or the name matches.
    GoType methodReceiverType = GoTypeUtil.unwrapPointerAndParTypes(methodDeclaration.getReceiverType());
    List<GoType> methodTypeParameters = GoPsiImplUtil.getTypeArguments(methodReceiverType);
    for (GoType type : methodTypeParameters) {
      GoTypeParamDefinition typeParamFromReceiver = GoPsiUtil.getReceiverTypeParamDefinition(type);
      if (typeParamFromReceiver != null &&
          (desiredName == null || desiredName.equals(typeParamFromReceiver.getName()))) {
        typeParameters.add(typeParamFromReceiver);
      }
    }
    return Pair.create(methodDeclaration, typeParameters);
  }
}
