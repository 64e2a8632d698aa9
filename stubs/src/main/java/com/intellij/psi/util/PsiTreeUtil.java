// Stand-in for the IDE platform: walks of the PSI tree.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.PsiComment;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PsiTreeUtil {
  private static boolean instanceOf(PsiElement element, Class<?>[] classes) {
    for (Class<?> aClass : classes) {
      if (aClass.isInstance(element)) return true;
    }
    return false;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    return getParentOfType(element, aClass, strict, new Class<?>[0]);
  }

  @SafeVarargs
  public static <T extends PsiElement> T getNonStrictParentOfType(PsiElement element, Class<? extends T>... classes) {
    if (element != null && instanceOf(element, classes)) {
      @SuppressWarnings("unchecked") T result = (T)element;
      return result;
    }
    return getParentOfType(element, classes);
  }

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement parent = element == null ? null : element.getParent(); parent != null && !(parent instanceof PsiFile);
         parent = parent.getParent()) {
      if (instanceOf(parent, classes)) {
        @SuppressWarnings("unchecked") T result = (T)parent;
        return result;
      }
    }
    return null;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict, Class<?>... stopAt) {
    if (element == null) return null;
    PsiElement parent = strict ? element.getParent() : element;
    while (parent != null && !aClass.isInstance(parent)) {
      if (parent instanceof PsiFile || instanceOf(parent, stopAt)) return null;
      parent = parent.getParent();
    }
    return aClass.cast(parent);
  }

  /**
   * Walks PSI parents only. The platform takes the stub parent where the element has a stub, and
   * the platform's getStubOrPsiParent does likewise.
   */
  public static <T extends PsiElement> T getStubOrPsiParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  public static PsiElement getStubOrPsiParent(PsiElement element) {
    return element == null ? null : element.getParent();
  }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null || element == null) return false;
    // Compares by identity and climbs past files. The platform uses equals and, unless the
    // ancestor is a file or directory, stops at the file.
    for (PsiElement parent = strict ? element.getParent() : element; parent != null; parent = parent.getParent()) {
      if (parent == ancestor) return true;
    }
    return false;
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    List<T> result = getChildrenOfTypeAsList(element, aClass);
    return result.isEmpty() ? null : result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> List<T> getChildrenOfAnyType(PsiElement element, Class<? extends T>... classes) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (instanceOf(child, classes)) result.add((T)child);
    }
    return result;
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    return findChildOfAnyType(element, true, aClass);
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass, boolean strict) {
    return findChildOfAnyType(element, strict, aClass);
  }

  @SafeVarargs
  public static <T extends PsiElement> T findChildOfAnyType(PsiElement element, boolean strict, Class<? extends T>... classes) {
    if (element == null) return null;
    if (!strict && instanceOf(element, classes)) {
      @SuppressWarnings("unchecked") T result = (T)element;
      return result;
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      T found = findChildOfAnyType(child, false, classes);
      if (found != null) return found;
    }
    return null;
  }

  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    collect(element, aClass, result, true);
    return result;
  }

  private static <T extends PsiElement> void collect(PsiElement element, Class<T> aClass, List<T> result, boolean strict) {
    if (element == null) return;
    if (!strict && aClass.isInstance(element)) result.add(aClass.cast(element));
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, aClass, result, false);
  }

  public static boolean hasErrorElements(PsiElement element) {
    return element instanceof PsiErrorElement || !findChildrenOfType(element, PsiErrorElement.class).isEmpty();
  }

  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement prev = element.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (aClass.isInstance(prev)) return aClass.cast(prev);
    }
    return null;
  }

  public static PsiElement skipWhitespacesAndCommentsForward(PsiElement element) {
    PsiElement next = element == null ? null : element.getNextSibling();
    while (isSpace(next) || next instanceof PsiComment) next = next.getNextSibling();
    return next;
  }

  public static PsiElement skipWhitespacesAndCommentsBackward(PsiElement element) {
    PsiElement prev = element == null ? null : element.getPrevSibling();
    while (isSpace(prev) || prev instanceof PsiComment) prev = prev.getPrevSibling();
    return prev;
  }

  public static PsiElement skipWhitespacesForward(PsiElement element) {
    PsiElement next = element == null ? null : element.getNextSibling();
    while (isSpace(next)) next = next.getNextSibling();
    return next;
  }

  public static PsiElement skipWhitespacesBackward(PsiElement element) {
    PsiElement prev = element == null ? null : element.getPrevSibling();
    while (isSpace(prev)) prev = prev.getPrevSibling();
    return prev;
  }

  /** Whitespace, or a leaf of whitespace only, such as a newline that ends a statement, which the walks skip as well. */
  private static boolean isSpace(PsiElement element) {
    // The platform's skip walks test only for PsiWhiteSpace (and PsiComment), so there a blank
    // leaf of another type ends the walk.
    return element instanceof PsiWhiteSpace || element != null && element.getFirstChild() == null && element.getTextLength() > 0 && element.getText().isBlank();
  }

  public static PsiElement getDeepestFirst(PsiElement element) {
    while (element.getFirstChild() != null) element = element.getFirstChild();
    return element;
  }

  public static PsiElement getDeepestLast(PsiElement element) {
    while (element.getLastChild() != null) element = element.getLastChild();
    return element;
  }

  public static PsiElement nextLeaf(PsiElement element) {
    for (PsiElement current = element; current != null; current = current.getParent()) {
      PsiElement next = current.getNextSibling();
      if (next != null) return getDeepestFirst(next);
    }
    return null;
  }

  public static PsiElement prevLeaf(PsiElement element) {
    for (PsiElement current = element; current != null; current = current.getParent()) {
      PsiElement prev = current.getPrevSibling();
      if (prev != null) return getDeepestLast(prev);
    }
    return null;
  }

  public static <T extends PsiElement> T findElementOfClassAtOffset(PsiFile file, int offset, Class<T> aClass, boolean strictStart) {
    // Looks only in the given file, where the platform tries each PSI root of the file's view
    // provider in turn.
    T result = getParentOfType(file.findElementAt(offset), aClass, false);
    if (result != null && strictStart && result.getTextRange().getStartOffset() != offset) return null;
    return result;
  }
}
