package com.selradex.documentation;

import com.selradex.comments.GoCommentReferenceResolver;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * The target of a {@code psi_element://} link in Go documentation: {@code importPath#pkg.Name} or
 * {@code importPath#pkg.Type.Member} for a declaration, {@code importPath} for a package, {@code keyword:name} for a
 * keyword (no import path holds a colon). An empty import path stands for the package of the link's context.
 */
public final class GoDocLink {
  private static final String KEYWORD_PREFIX = "keyword:";

  private final String myImportPath;
  private final String myFqn;

  private GoDocLink(@Nullable String importPath, @Nullable String fqn) {
    myImportPath = importPath;
    myFqn = fqn;
  }

  @NotNull
  public static String getKeywordLink(@NotNull String keyword) {
    return KEYWORD_PREFIX + keyword;
  }

  @NotNull
  public static String serialize(@NotNull PsiElement element, @Nullable String importPath, @Nullable String fqn) {
    return (importPath != null ? importPath : "") + (fqn != null ? "#" + fqn : "");
  }

  @NotNull
  public static GoDocLink parseLink(@NotNull String link) {
    if (link.startsWith(KEYWORD_PREFIX)) return new GoDocLink(null, link);
    int hash = link.indexOf('#');
    return hash < 0 ? new GoDocLink(link, null) : new GoDocLink(link.substring(0, hash), link.substring(hash + 1));
  }

  @Nullable
  public String getImportPath() {
    return myImportPath;
  }

  /** Whether the link names a declaration or a keyword rather than a whole package. */
  public boolean canFindElement() {
    return myFqn != null;
  }

  /** The keyword, or the declaration the name (after the package name) names in the packages. */
  @Nullable
  public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages) {
    if (myFqn == null) return null;
    if (myFqn.startsWith(KEYWORD_PREFIX)) {
      PsiElement keyword = GoElementFactory.createFileFromText(project, myFqn.substring(KEYWORD_PREFIX.length())).findElementAt(0);
      return keyword != null && keyword.getText().equals(myFqn.substring(KEYWORD_PREFIX.length())) ? keyword : null;
    }
    List<String> fqn = List.of(myFqn.split("\\."));
    boolean qualified = fqn.size() > 1 && packages.stream().anyMatch(goPackage -> goPackage.getName().equals(fqn.get(0)));
    List<String> names = qualified ? fqn.subList(1, fqn.size()) : fqn;
    PsiElement element = GoCommentReferenceResolver.findTopLevel(packages, names.get(0));
    for (int i = 1; i < names.size() && element != null; i++) element = GoCommentReferenceResolver.findMember(element, names.get(i));
    return element;
  }
}
