// Stand-in for the IDE platform: walks a PSI subtree (pre-order unless asked otherwise, leaving out the subtrees of
// ignored nodes), with filter and map steps.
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
  private final Predicate<PsiElement> myIgnore;

  private SyntaxTraverser(List<T> elements, PsiElement root, Predicate<PsiElement> ignore) {
    myElements = elements;
    myRoot = root;
    myIgnore = ignore;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return psiTraverser(null);
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    // The tree is walked eagerly here, when the traverser is made, so later edits are not seen,
    // while the platform's traversal is lazy.
    return new SyntaxTraverser<>(walk(root, new ArrayList<>(), true, element -> false), root, element -> false);
  }

  public SyntaxTraverser<PsiElement> withRoot(PsiElement root) {
    return new SyntaxTraverser<>(walk(root, new ArrayList<>(), true, myIgnore), root, myIgnore);
  }

  public SyntaxTraverser<PsiElement> forceIgnore(Predicate<? super PsiElement> condition) {
    Predicate<PsiElement> ignore = myIgnore.or(condition::test);
    return new SyntaxTraverser<>(walk(myRoot, new ArrayList<>(), true, ignore), myRoot, ignore);
  }

  public SyntaxTraverser<PsiElement> postOrderDfsTraversal() {
    return new SyntaxTraverser<>(walk(myRoot, new ArrayList<>(), false, myIgnore), myRoot, myIgnore);
  }

  private static List<PsiElement> walk(PsiElement element, List<PsiElement> result, boolean preOrder, Predicate<PsiElement> ignore) {
    if (element == null || ignore.test(element)) return result;
    if (preOrder) result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, result, preOrder, ignore);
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

  public T single() {
    return myElements.size() == 1 ? myElements.get(0) : null;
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
