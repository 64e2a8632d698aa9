// Stand-in for the IDE platform: walks a PSI subtree (pre-order unless asked otherwise), leaving out ignored subtrees
// below the root, with filter and map steps.
package com.intellij.psi;

import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public final class SyntaxTraverser<T> implements Iterable<T> {
  private final List<T> myElements;
  private final PsiElement myRoot;
  private final Predicate<? super PsiElement> myIgnore;

  private SyntaxTraverser(List<T> elements, PsiElement root, Predicate<? super PsiElement> ignore) {
    myElements = elements;
    myRoot = root;
    myIgnore = ignore;
  }

  private static SyntaxTraverser<PsiElement> of(PsiElement root, Predicate<? super PsiElement> ignore, boolean preOrder) {
    return new SyntaxTraverser<>(walk(root, root, ignore, new ArrayList<>(), preOrder), root, ignore);
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return psiTraverser(null);
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    return of(root, element -> false, true);
  }

  public SyntaxTraverser<PsiElement> withRoot(PsiElement root) {
    return of(root, myIgnore, true);
  }

  public SyntaxTraverser<PsiElement> forceIgnore(Predicate<? super PsiElement> condition) {
    return of(myRoot, element -> myIgnore.test(element) || condition.test(element), true);
  }

  public SyntaxTraverser<PsiElement> postOrderDfsTraversal() {
    return of(myRoot, myIgnore, false);
  }

  private static List<PsiElement> walk(PsiElement element, PsiElement root, Predicate<? super PsiElement> ignore, List<PsiElement> result,
                                       boolean preOrder) {
    if (element == null || element != root && ignore.test(element)) return result;
    if (preOrder) result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, root, ignore, result, preOrder);
    if (!preOrder) result.add(element);
    return result;
  }

  public JBIterable<T> traverse() {
    return JBIterable.from(myElements);
  }

  public <R> SyntaxTraverser<R> filter(Class<R> type) {
    return new SyntaxTraverser<>(myElements.stream().filter(type::isInstance).map(type::cast).toList(), myRoot, myIgnore);
  }

  public <R> SyntaxTraverser<R> map(Function<? super T, R> function) {
    return new SyntaxTraverser<>(myElements.stream().<R>map(function).toList(), myRoot, myIgnore);
  }

  public List<T> toList() {
    return new ArrayList<>(myElements);
  }

  public Set<T> toSet() {
    return new LinkedHashSet<>(myElements);
  }

  @Override
  public Iterator<T> iterator() {
    return myElements.iterator();
  }
}
