// Stand-in for the IDE platform: walks a PSI subtree (pre-order unless asked otherwise), with filter and map steps.
package com.intellij.psi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public final class SyntaxTraverser<T> implements Iterable<T> {
  private final List<T> myElements;
  private final PsiElement myRoot;

  private SyntaxTraverser(List<T> elements, PsiElement root) {
    myElements = elements;
    myRoot = root;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    return new SyntaxTraverser<>(walk(root, new ArrayList<>(), true), root);
  }

  public SyntaxTraverser<PsiElement> postOrderDfsTraversal() {
    return new SyntaxTraverser<>(walk(myRoot, new ArrayList<>(), false), myRoot);
  }

  private static List<PsiElement> walk(PsiElement element, List<PsiElement> result, boolean preOrder) {
    if (element == null) return result;
    if (preOrder) result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, result, preOrder);
    if (!preOrder) result.add(element);
    return result;
  }

  public <R> SyntaxTraverser<R> filter(Class<R> type) {
    return new SyntaxTraverser<>(myElements.stream().filter(type::isInstance).map(type::cast).toList(), myRoot);
  }

  public <R> SyntaxTraverser<R> map(Function<? super T, R> function) {
    return new SyntaxTraverser<>(myElements.stream().<R>map(function).toList(), myRoot);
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
