package com.selradex.psi.impl;

import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoResolvable;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.OrderedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name in Go code, resolved through the scopes Go has: blocks, parameters, type parameters, the file, the
 * package (every file of the folder with the same package clause), imports, builtins and dot imports.
 */
public abstract class GoReferenceBase<T extends GoCompositeElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {
  /** The element to resolve from instead of the reference itself. */
  public static final Key<PsiElement> SUBSTITUTION_CONTEXT = Key.create("SUBSTITUTION_CONTEXT");
  /** How many embedded fields deep a member was found. */
  protected static final Key<Integer> DEPTH = Key.create("DEPTH");
  protected static final Logger LOG = Logger.getInstance(GoReferenceBase.class);

  protected GoReferenceBase(@NotNull T element, @Nullable TextRange rangeInElement) {
    super(element, rangeInElement);
  }

  /** Hands the processor the declarations the name may mean, nearest scope first; false when it stopped the walk. */
  public abstract boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state);

  public boolean processResolveVariants(@NotNull GoScopeProcessor processor) {
    return processResolveVariants(processor, GoPsiImplUtil.createContextOnElement(myElement));
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return multiResolve(ResolveState.initial());
  }

  @NotNull
  protected ResolveResult[] multiResolve(@NotNull ResolveState state) {
    // the names of a code fragment are those at its context
    PsiElement fragmentContext = myElement.getContainingFile() instanceof GoCodeFragment ? myElement.getContainingFile().getContext() : null;
    if (fragmentContext != null && state.get(SUBSTITUTION_CONTEXT) == null) state = state.put(SUBSTITUTION_CONTEXT, fragmentContext);
    Collection<ResolveResult> result = new OrderedSet<>();
    processResolveVariants(createResolveProcessor(result, (GoResolvable)myElement, false), GoPsiImplUtil.withContext(state, myElement));
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Nullable
  public GoResolveResult resolveWithState(@Nullable ResolveState state) {
    for (ResolveResult result : multiResolve(state != null ? state : ResolveState.initial())) {
      if (result instanceof GoResolveResult) return (GoResolveResult)result;
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    GoResolveResult result = resolveWithState(null);
    return result != null ? result.getElement() : null;
  }

  @Override
  public PsiElement handleElementRename(String newElementName) {
    ((GoResolvable)myElement).getIdentifier().replace(GoElementFactory.createIdentifier(myElement.getProject(), newElementName));
    return myElement;
  }

  @Override
  public Object @NotNull [] getVariants() {
    Set<String> names = new LinkedHashSet<>();
    PsiFile file = myElement.getContainingFile();
    GoPackage own = file instanceof GoFile ? GoPackage.of((GoFile)file) : null;
    processResolveVariants(new GoScopeProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        String name = element instanceof GoNamedElement ? ((GoNamedElement)element).getName() : null;
        if (name == null || ((GoNamedElement)element).isBlank()) return true;
        // names of other packages are offered when exported
        PsiFile declarationFile = element.getContainingFile();
        boolean foreign = declarationFile instanceof GoFile && !GoPackage.of((GoFile)declarationFile).equals(own) && !GoPsiImplUtil.builtin(element);
        if (!foreign || ((GoNamedElement)element).isPublic()) names.add(name);
        return true;
      }

      @Override
      public boolean isCompletion() {
        return true;
      }
    });
    List<Object> variants = new ArrayList<>();
    for (String name : names) variants.add(LookupElementBuilder.create(name));
    return variants.toArray();
  }

  /** A processor that collects the declarations of the reference's name; with acceptAll it collects all of them. */
  @NotNull
  protected GoScopeProcessor createResolveProcessor(@NotNull Collection<ResolveResult> result, @NotNull GoResolvable o, boolean acceptAll) {
    String name = getDesiredName(o);
    return new GoScopeProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        boolean named = element instanceof GoNamedElement && name != null && name.equals(((GoNamedElement)element).getName());
        if (element != o && !named) return true;
        Integer depth = state.get(DEPTH);
        result.add(new GoResolveResult(element, ResolveUtil.getTypeSubstitution(state), depth != null ? depth : 0));
        return acceptAll;
      }

      @Nullable
      @Override
      public String getDesiredName() {
        return name;
      }
    };
  }

  @Nullable
  protected String getDesiredName(@NotNull GoResolvable o) {
    return o.getIdentifier().getText();
  }

  /** The file the names are looked up from: that of the substitution context, if set. */
  @Nullable
  protected GoFile getSubstitutionFile(@NotNull ResolveState state) {
    PsiElement context = state.get(SUBSTITUTION_CONTEXT);
    PsiFile file = (context != null ? context : myElement).getContainingFile();
    return file instanceof GoFile ? (GoFile)file : null;
  }

  protected boolean processFileEntities(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return GoPsiImplUtil.processNamedElements(processor, state, file.getTopLevelDefinitions());
  }

  /**
   * The package-level names of the package's other files; of another package (localResolve false) only the
   * exported ones.
   */
  protected boolean processPackage(@NotNull GoPackage goPackage, @NotNull GoFile file, @NotNull GoScopeProcessor processor,
                                   @NotNull ResolveState state, boolean localResolve) {
    for (GoFile packageFile : goPackage.getFiles()) {
      if (packageFile == file || packageFile == file.getOriginalFile() || !GoPsiImplUtil.allowed(packageFile, file, null)) continue;
      List<GoNamedElement> definitions = new ArrayList<>();
      for (GoNamedElement definition : packageFile.getTopLevelDefinitions()) {
        if (localResolve || definition.isPublic()) definitions.add(definition);
      }
      if (!GoPsiImplUtil.processNamedElements(processor, state, definitions)) return false;
    }
    return true;
  }

  /** The members of a package a qualifier resolves to. */
  protected boolean processPackage(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                   @Nullable PsiElement target) {
    return !(target instanceof GoPackage.GoPomTargetPsiElement) ||
           processPackage(((GoPackage.GoPomTargetPsiElement)target).getPackage(), file, processor, state, false);
  }

  /** The members of the packages of an import a qualifier resolves to; a member of C resolves to the reference. */
  protected boolean processImport(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                  @Nullable PsiElement target) {
    if (!(target instanceof GoImportSpec)) return true;
    if (((GoImportSpec)target).isCImport()) return processor.execute(myElement, state);
    for (GoPackage goPackage : GoPsiImplUtil.resolveImport((GoImportSpec)target)) {
      if (!processPackage(goPackage, file, processor, state, false)) return false;
    }
    return true;
  }

  /** The names the file's imports bring in. */
  protected boolean processImports(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    List<GoImportSpec> imports = new ArrayList<>();
    for (GoImportSpec spec : file.getImports()) {
      if (!spec.isDot() && !spec.isBlank()) imports.add(spec);
    }
    return GoPsiImplUtil.processNamedElements(processor, state, imports);
  }

  protected boolean processBuiltin(@NotNull GoScopeProcessor processor, @NotNull ResolveState state, @NotNull GoCompositeElement element) {
    GoFile builtin = GoPsiImplUtil.getBuiltinFile(element);
    return builtin == null || builtin == element.getContainingFile() || processFileEntities(builtin, processor, state);
  }

  /** The exported names of the packages imported with a dot. */
  protected boolean processDotImports(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                      @NotNull GoCompositeElement element) {
    for (GoImportSpec spec : file.getImports()) {
      if (!spec.isDot()) continue;
      for (GoPackage goPackage : GoPsiImplUtil.resolveImport(spec)) {
        if (!processPackage(goPackage, file, processor, state, false)) return false;
      }
    }
    return true;
  }
}
