// Stand-in for the IDE platform: a pattern on a PSI element: its class, and conditions on it, its parent, its
// first child, its text and its ancestors.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<BiPredicate<T, ProcessingContext>> myConditions;

  PsiElementPattern(Class<T> aClass, List<BiPredicate<T, ProcessingContext>> conditions) {
    myClass = aClass;
    myConditions = conditions;
  }

  @Override
  public boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    for (BiPredicate<T, ProcessingContext> condition : myConditions) {
      if (!condition.test(myClass.cast(o), context)) return false;
    }
    return true;
  }

  public static final class Capture<T extends PsiElement> extends PsiElementPattern<T> {
    Capture(Class<T> aClass, List<BiPredicate<T, ProcessingContext>> conditions) {
      super(aClass, conditions);
    }

    private Capture<T> and(BiPredicate<T, ProcessingContext> condition) {
      List<BiPredicate<T, ProcessingContext>> conditions = new ArrayList<>(((PsiElementPattern<T>)this).myConditions);
      conditions.add(condition);
      return new Capture<>(((PsiElementPattern<T>)this).myClass, conditions);
    }

    public Capture<T> inside(Class<? extends PsiElement> aClass) {
      return inside(PlatformPatterns.psiElement(aClass));
    }

    public Capture<T> inside(ElementPattern<? extends PsiElement> pattern) {
      return and((element, context) -> {
        for (PsiElement e = element; e != null; e = e.getParent()) {
          if (pattern.accepts(e, context)) return true;
        }
        return false;
      });
    }

    public Capture<T> withParent(ElementPattern<? extends PsiElement> pattern) {
      return and((element, context) -> element.getParent() != null && pattern.accepts(element.getParent(), context));
    }

    public Capture<T> withFirstChild(ElementPattern<? extends PsiElement> pattern) {
      return and((element, context) -> element.getFirstChild() != null && pattern.accepts(element.getFirstChild(), context));
    }

    public Capture<T> withElementType(IElementType type) {
      // Throws when the element has no AST node, while the plug-in platform's pattern treats a
      // missing node as no match.
      return and((element, context) -> element.getNode().getElementType() == type);
    }

    public Capture<T> withText(String text) {
      return and((element, context) -> text.equals(element.getText()));
    }

    public Capture<T> with(PatternCondition<? super T> condition) {
      return and(condition::accepts);
    }
  }
}
