package com.selradex.comments

import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement

/**
 * A link definition of a doc comment, `[Text]: URL`; it stands on the comment that holds it.
 */
class GoLinkDefinition(comment: PsiComment, val linkText: String, val url: String) : PsiElement by comment
