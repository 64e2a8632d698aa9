// Stand-in for the IDE platform: a pre-order walk over a PSI tree from a root, leaving out ignored subtrees.
package com.intellij.psi;

import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class SyntaxTraverser<T extends PsiElement> {
  private final T myRoot;
  private final Predicate<? super T> myIgnore;

  private SyntaxTraverser(T root, Predicate<? super T> ignore) {
    myRoot = root;
    myIgnore = ignore;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(null, element -> false);
  }

  public SyntaxTraverser<T> withRoot(T root) {
    return new SyntaxTraverser<>(root, myIgnore);
  }

  public SyntaxTraverser<T> forceIgnore(Predicate<? super T> condition) {
    return new SyntaxTraverser<>(myRoot, element -> myIgnore.test(element) || condition.test(element));
  }

  @SuppressWarnings("unchecked")
  public JBIterable<T> traverse() {
    List<T> result = new ArrayList<>();
    List<PsiElement> stack = new ArrayList<>();
    if (myRoot != null) stack.add(myRoot);
    while (!stack.isEmpty()) {
      T element = (T)stack.remove(stack.size() - 1);
      if (element != myRoot && myIgnore.test(element)) continue;
      result.add(element);
      for (PsiElement child = element.getLastChild(); child != null; child = child.getPrevSibling()) stack.add(child);
    }
    return JBIterable.from(result);
  }

  public <C> JBIterable<C> filter(Class<C> type) {
    return traverse().filter(type);
  }
}
