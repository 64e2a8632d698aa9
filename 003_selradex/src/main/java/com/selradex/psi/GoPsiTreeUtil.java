package com.selradex.psi;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPsiTreeUtil {
  private GoPsiTreeUtil() {
  }

  /** A traverser of Go trees. */
  @NotNull
  public static SyntaxTraverser<PsiElement> goTraverser() {
    return SyntaxTraverser.psiTraverser();
  }

  /** The outermost ancestor (with strict false, the element itself counts) that meets the condition. */
  @Nullable
  public static PsiElement findTopmostParent(@NotNull PsiElement element, boolean strict, @NotNull Condition<? super PsiElement> condition) {
    PsiElement result = null;
    for (PsiElement parent = strict ? element.getParent() : element; parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      if (condition.value(parent)) result = parent;
    }
    return result;
  }
}
