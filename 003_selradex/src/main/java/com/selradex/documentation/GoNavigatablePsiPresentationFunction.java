package com.selradex.documentation;

import com.selradex.psi.GoSpecType;
import com.selradex.psi.presentation.GoPsiPresentationFunction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows names in documentation HTML as {@code psi_element://} links to what they name, unless that is the documented
 * element itself or has no documentation link.
 */
public class GoNavigatablePsiPresentationFunction extends GoPsiPresentationFunction {
  private final PsiElement myContext;

  public GoNavigatablePsiPresentationFunction(@Nullable PsiElement context) {
    myContext = context;
  }

  @Override
  public String fun(@NotNull PsiElement element) {
    String text = StringUtil.escapeXmlEntities(StringUtil.notNullize(super.fun(element)));
    PsiElement target = element instanceof GoSpecType ? element.getParent() : element;
    String url = target != myContext ? GoDocumentationProvider.getLocalUrlToElement(target) : null;
    return url != null ? "<a href=\"psi_element://" + StringUtil.escapeXmlEntities(url) + "\">" + text + "</a>" : text;
  }
}
