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

  /** The nearest ancestor (with strict false, the element itself counts) that meets the condition, looking no further than the first element of the stop class. */
  @Nullable
  public static PsiElement findFirstParent(@NotNull PsiElement element, boolean strict, @NotNull Condition<? super PsiElement> condition,
                                           @NotNull Class<? extends PsiElement> stopAt) {
    for (PsiElement parent = strict ? element.getParent() : element; parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      if (condition.value(parent)) return parent;
      if (stopAt.isInstance(parent)) return null;
    }
    return null;
  }

  /** A traverser of Go PSI trees. */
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
