// Stand-in for the microservices plug-in: a reference to a MIME type, resolved (to the string itself) for a
// type/subtype name of a known top-level type.
package com.intellij.microservices.mime

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase

class MimeTypeReference(host: PsiElement, range: TextRange) : PsiReferenceBase<PsiElement>(host, range) {
  override fun resolve(): PsiElement? = element.takeIf { MIME.matches(canonicalText.substringBefore(';').trim()) }
}

private val MIME = Regex("(application|audio|font|image|message|model|multipart|text|video)/[\\w.+-]+")
