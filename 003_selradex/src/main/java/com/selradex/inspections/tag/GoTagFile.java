/*
 * Root of a struct tag parsed as the tag language; its entries are the key:"value" elements the
 * parser completed, in the order they are written.
 */
package com.selradex.inspections.tag;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GoTagFile extends PsiFileBase {
  public GoTagFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoTagLanguage.INSTANCE);
  }

  @NotNull
  public List<GoTagEntry> getEntries() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoTagEntry.class);
  }
}
