// Stand-in for the IDE platform: walks a PSI tree in pre-order, leaving out the subtrees of ignored nodes.
package com.intellij.psi;

import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class SyntaxTraverser<T extends PsiElement> {
  private final T myRoot;
  private final Predicate<PsiElement> myIgnore;

  private SyntaxTraverser(T root, Predicate<PsiElement> ignore) {
    myRoot = root;
    myIgnore = ignore;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(null, element -> false);
  }

  public SyntaxTraverser<T> withRoot(T root) {
    return new SyntaxTraverser<>(root, myIgnore);
  }

  @SuppressWarnings("unchecked")
  public SyntaxTraverser<T> forceIgnore(Predicate<? super T> condition) {
    return new SyntaxTraverser<>(myRoot, myIgnore.or(element -> condition.test((T)element)));
  }

  public <C> JBIterable<C> filter(Class<C> type) {
    List<PsiElement> elements = new ArrayList<>();
    if (myRoot != null) collect(myRoot, elements);
    return JBIterable.from(elements).filter(type);
  }

  private void collect(PsiElement element, List<PsiElement> elements) {
    if (myIgnore.test(element)) return;
    elements.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, elements);
  }
}
