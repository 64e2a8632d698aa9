// Stand-in for the Docker plug-in: a reference to a Docker image by name and tag (the tag "latest" when none is
// written), which resolves to the string itself.
package com.intellij.docker.image

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase

class DockerImagePsiReference private constructor(host: PsiElement, range: TextRange, val imageName: String,
                                                  val tag: String) : PsiReferenceBase<PsiElement>(host, range) {
  override fun getCanonicalText(): String = "$imageName:$tag"
  override fun resolve(): PsiElement = element

  companion object {
    @JvmStatic
    fun createDockerImagePsiReference(element: PsiElement, text: String): DockerImagePsiReference {
      val start = element.text.indexOf(text).coerceAtLeast(0)
      val colon = text.lastIndexOf(':').takeIf { it > text.lastIndexOf('/') } ?: -1
      return DockerImagePsiReference(element, TextRange(start, start + text.length),
                                     if (colon < 0) text else text.substring(0, colon), if (colon < 0) "latest" else text.substring(colon + 1))
    }
  }
}
