package com.selradex.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;

/**
 * A Go intention that works on the element at the caret.
 */
public abstract class GoBaseIntentionAction extends PsiElementBaseIntentionAction {
}
