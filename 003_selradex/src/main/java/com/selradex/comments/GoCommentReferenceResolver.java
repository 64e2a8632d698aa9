package com.selradex.comments;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the names of Go doc comments: words and dotted chains name exported package-level declarations of the
 * documented element's package, or an imported package and its members; doc links also name any package by import path, and a
 * [Text] with a link definition names that definition.
 */
public final class GoCommentReferenceResolver {
  private static final Pattern LINK_DEFINITION = Pattern.compile("^//\\s*\\[([^\\]]+)]:\\s+(\\S+)\\s*$");

  private final GoCommentReferenceResolveContext myDefaultContext;

  private GoCommentReferenceResolver(@NotNull PsiElement element) {
    myDefaultContext = new GoCommentReferenceResolveContext(element);
  }

  /** The resolver for the comments of an element of a Go file (its context when none is given), else null. */
  @Nullable
  public static GoCommentReferenceResolver getResolver(@Nullable PsiElement element) {
    return element != null && element.getContainingFile() instanceof GoFile ? new GoCommentReferenceResolver(element) : null;
  }

  @Nullable
  public static GoCommentReferenceResolveContext createResolveContext(@Nullable PsiElement element) {
    return element != null ? new GoCommentReferenceResolveContext(element) : null;
  }

  @Nullable
  public PsiElement resolveWord(@Nullable GoCommentReferenceResolveContext context, @NotNull String word) {
    if (context == null) context = myDefaultContext;
    GoPackage goPackage = context.getPackage();
    GoNamedElement element = goPackage != null ? findTopLevel(List.of(goPackage), word) : null;
    return element != null && element.isPublic() ? element : null;
  }

  /** The targets of the parts of a chain (null where a part does not resolve): Name.Member, or pkg.Name.Member. */
  @NotNull
  public List<PsiElement> resolveWordChain(@Nullable GoCommentReferenceResolveContext context, @NotNull List<String> parts) {
    if (context == null) context = myDefaultContext;
    PsiElement first = resolveWord(context, parts.get(0));
    return resolveChain(first, first == null ? importedPackages(context, parts.get(0)) : List.of(), parts);
  }

  /**
   * The first part's target, else the packages' folder, then the members of each target in turn; the second part is
   * a declaration of the packages when the first has no target.
   */
  @NotNull
  private static List<PsiElement> resolveChain(@Nullable PsiElement first, @NotNull Collection<GoPackage> packages, @NotNull List<String> names) {
    List<PsiElement> result = new ArrayList<>();
    result.add(first != null ? first : GoPackageUtil.getFirstNavigableDirectory(packages));
    PsiElement previous = first;
    for (int i = 1; i < names.size(); i++) {
      previous = previous != null ? findMember(previous, names.get(i)) : i == 1 ? findTopLevel(packages, names.get(i)) : null;
      result.add(previous);
    }
    return result;
  }

  /** The ranges of a doc link's text with what each names. */
  @NotNull
  public List<Pair<TextRange, PsiElement>> resolveDocLink(@Nullable GoCommentReferenceResolveContext context, @NotNull GoDocLinkToken docLink) {
    if (context == null) context = myDefaultContext;
    List<Pair<TextRange, PsiElement>> result = new ArrayList<>();
    List<TextRange> parts = docLink.getParts();
    GoLinkDefinition definition = findLinkDefinition(context, docLink.getText());
    if (definition != null) {
      result.add(Pair.create(TextRange.create(0, docLink.getText().length()), definition));
      return result;
    }
    List<String> names = new ArrayList<>();
    for (int i = 0; i < parts.size(); i++) names.add(docLink.getPartText(i));
    if (!docLink.hasImportPath()) {
      List<PsiElement> chain = resolveWordChain(context, names);
      if (chain.get(0) != null) {
        for (int i = 0; i < parts.size(); i++) result.add(Pair.create(parts.get(i), chain.get(i)));
        return result;
      }
    }
    PsiElement contextElement = context.getElement();
    Collection<GoPackage> packages = GoPackageUtil.findByImportPath(names.get(0), contextElement.getProject(), GoUtil.module(contextElement),
                                                                   GoPsiImplUtil.createContextOnElement(contextElement));
    List<PsiElement> chain = resolveChain(null, packages, names);
    for (int i = 0; i < parts.size(); i++) result.add(Pair.create(parts.get(i), chain.get(i)));
    return result;
  }

  /** The package-level declaration (not a method) of that name in the packages. */
  @Nullable
  public static GoNamedElement findTopLevel(@NotNull Collection<GoPackage> packages, @NotNull String name) {
    for (GoPackage goPackage : packages) {
      for (GoFile file : goPackage.getFiles()) {
        for (GoNamedElement definition : file.getTopLevelDefinitions()) {
          if (name.equals(definition.getName())) return definition;
        }
      }
    }
    return null;
  }

  /** A method, field or interface method of that name of a type spec. */
  @Nullable
  public static GoNamedElement findMember(@NotNull PsiElement element, @NotNull String name) {
    if (!(element instanceof GoTypeSpec)) return null;
    for (GoMethodDeclaration method : GoPsiImplUtil.getMethods((GoTypeSpec)element)) {
      if (name.equals(method.getName())) return method;
    }
    GoType type = ((GoTypeSpec)element).getSpecType().getType();
    List<? extends GoNamedElement> members = type instanceof GoStructType ? GoPsiImplUtil.getFieldDefinitions((GoStructType)type)
                                             : type instanceof GoInterfaceType ? GoPsiImplUtil.getMethods((GoInterfaceType)type) : List.of();
    for (GoNamedElement member : members) {
      if (name.equals(member.getName())) return member;
    }
    return null;
  }

  @NotNull
  private static Collection<GoPackage> importedPackages(@NotNull GoCommentReferenceResolveContext context, @NotNull String name) {
    GoFile file = context.getFile();
    if (file == null) return List.of();
    for (GoImportSpec spec : file.getImports()) {
      if (name.equals(spec.getName())) return GoPsiImplUtil.resolveImport(spec);
    }
    return List.of();
  }

  @Nullable
  private static GoLinkDefinition findLinkDefinition(@NotNull GoCommentReferenceResolveContext context, @NotNull String text) {
    for (PsiComment comment : context.getComments()) {
      Matcher matcher = LINK_DEFINITION.matcher(comment.getText());
      if (matcher.matches() && matcher.group(1).equals(text)) return new GoLinkDefinition(comment, text, matcher.group(2));
    }
    return null;
  }
}
