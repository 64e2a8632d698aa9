// Stand-in for the IDE platform: a lookup element made of a string and its presentation.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

/**
 * Actions stay in the order they were gathered: problem fixes at the caret, annotation fixes,
 * language intentions, then list split/join. PriorityAction plays no part here, though the IDE's
 * intention popup sorts its entries by it.
 */
public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private String myTypeText;

  private LookupElementBuilder(String lookupString) {
    myLookupString = lookupString;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  /**
   * This stub drops the icon and returns this same builder. The platform's builder keeps the icon
   * and returns a new copy.
   */
  public LookupElementBuilder withIcon(Icon icon) {
    return this;
  }

  public LookupElementBuilder withTypeText(String typeText) {
    myTypeText = typeText;
    return this;
  }

  public LookupElementBuilder withPsiElement(PsiElement element) {
    return this;
  }

  public LookupElementBuilder withInsertHandler(InsertHandler<LookupElement> insertHandler) {
    return this;
  }

  @Override
  public String getLookupString() {
    return myLookupString;
  }

  @Override
  public String getTypeText() {
    return myTypeText;
  }
}
