package com.selradex.go;

import com.selradex.GoIcons;
import com.selradex.psi.GoNamedElement;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.ide.util.PsiElementRenderingInfo;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;
import com.intellij.util.CommonProcessors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.Icon;

/**
 * Navigation from a Go declaration to its implementations or super methods: the searches' parameter and the popup that
 * lists what they find.
 */
public final class GoGotoUtil {
  private GoGotoUtil() {
  }

  /** What a search of implementations or super methods starts from. */
  public static final class Param {
    private final GoNamedElement myElement;

    private Param(@NotNull GoNamedElement element) {
      myElement = element;
    }

    @NotNull
    public GoNamedElement getElement() {
      return myElement;
    }
  }

  @NotNull
  public static Param param(@NotNull GoNamedElement element) {
    return new Param(element);
  }

  /** Runs the search and opens the list of what it finds, sorted by how each is shown. */
  public static <T extends PsiElement> void showPopup(@Nullable MouseEvent event, @Nullable Editor editor, @NotNull Param param,
                                                     @NotNull Function<? super GoNamedElement, ? extends T> mapper,
                                                     @NotNull Supplier<String> name, @NotNull String title,
                                                     @NotNull PsiElementRenderingInfo<? super T> renderer,
                                                     @NotNull QueryExecutorBase<GoNamedElement, Param> search) {
    CommonProcessors.CollectProcessor<GoNamedElement> processor = new CommonProcessors.CollectProcessor<>();
    search.processQuery(param, processor);
    List<T> targets = new ArrayList<>();
    for (GoNamedElement found : processor.getResults()) targets.add(mapper.apply(found));
    targets.sort(Comparator.comparing(renderer::getPresentableText));
    PsiElementListNavigator.openTargets(event, targets, title, name.get(), renderer);
  }

  /** Shows a declaration by its name, with the file that holds it. */
  @NotNull
  public static PsiElementRenderingInfo<PsiElement> getDefaultRenderer(@NotNull GoNamedElement element) {
    return new PsiElementRenderingInfo<>() {
      @Override
      public Icon getIcon(PsiElement target) {
        return GoIcons.TYPE;
      }

      @Override
      public String getPresentableText(PsiElement target) {
        return target instanceof GoNamedElement ? ((GoNamedElement)target).getName() : target.getText();
      }

      @Override
      public String getContainerText(PsiElement target) {
        return SymbolPresentationUtil.getSymbolContainerText(target);
      }
    };
  }
}
