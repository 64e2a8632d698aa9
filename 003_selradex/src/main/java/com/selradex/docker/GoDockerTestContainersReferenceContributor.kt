/*
 * Attaches Docker image references to string values of the Image field in Go composite literals
 * whose type resolves to a type spec from the testcontainers-go import path. The registered
 * pattern checks the string's surroundings structurally, then runs a resolve-based condition on
 * the enclosing literal. The provider strips the quotes and passes the remaining text to the
 * Docker image reference.
 */
package com.selradex.docker

import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoElement
import com.selradex.psi.GoFieldName
import com.selradex.psi.GoKey
import com.selradex.psi.GoResolvable
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoValue
import com.selradex.util.GoUtil
import com.intellij.docker.image.DockerImagePsiReference
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.util.ProcessingContext

class GoDockerTestContainersReferenceContributor : PsiReferenceContributor() {

  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    val provider = GoDockerTestContainerReferenceProvider()
    val pattern =
      inCompositeLiteralWithKeyedElement(
        PlatformPatterns.psiElement(), TESTCONTAINERS_IMPORT_PATH, IMAGE_FIELD_NAME
      )
    registrar.registerReferenceProvider(pattern, provider)
  }

  @Suppress("SameParameterValue")
  private fun inCompositeLiteralWithKeyedElement(
    base: PsiElementPattern.Capture<PsiElement>, importPath: String, elementKey: String,
  ): PsiElementPattern.Capture<PsiElement> {
    val valuePattern = PlatformPatterns.psiElement(GoValue::class.java)
    val literalPattern = PlatformPatterns.psiElement(GoElement::class.java)
      .withFirstChild(
        PlatformPatterns.psiElement(GoKey::class.java)
          .withFirstChild(
            PlatformPatterns.psiElement(GoFieldName::class.java)
              .withText(elementKey)
          )
      )
    // From the leaf up, the pattern needs a GoValue parent, then an element whose first child is a
    // key starting with the field name, and that element must lie inside a qualifying composite
    // literal.
    return base.withParent(valuePattern.withParent(inCompositeLiteral(literalPattern, importPath)))
  }

  private fun inCompositeLiteral(
    base: PsiElementPattern.Capture<out PsiElement>,
    importPath: String,
  ): PsiElementPattern.Capture<out PsiElement> {
    val debugName = "Go docker container request image field"
    return base.inside(
      PlatformPatterns.psiElement(GoCompositeLit::class.java)
        .with(object : PatternCondition<GoCompositeLit>(debugName) {
          override fun accepts(literal: GoCompositeLit, context: ProcessingContext?): Boolean {
            // A literal with no type name, a name that does not resolve, or a name that resolves
            // to something other than a type spec makes the match fail.
            val ref = literal.typeReferenceExpression ?: return false
            val id = ref.identifier
            val resolve = (id.parent as GoResolvable).resolve() ?: return false
            val typeSpec = resolve as? GoTypeSpec ?: return false
            val goType = typeSpec.getGoTypeInner(null) ?: return false
            val resolvedType = goType.getUnderlyingType(id) ?: return false
            val importRef = GoUtil.getImportPath(resolvedType, resolvedType)
            // The paths are compared as exact strings, so a type from a subpackage of the required
            // path does not match.
            return importPath == importRef
          }
        })
    )
  }

  class GoDockerTestContainerReferenceProvider : PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
      if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
      // A text shorter than two characters cannot hold both quotes, and the substring range below
      // would be invalid for it.
      if (element.text.length < 2) return PsiReference.EMPTY_ARRAY

      val elementText = element.text
      // Drops the first and last characters, so the literal "nginx" yields nginx as the image
      // name.
      val substring = elementText.substring(1, element.textLength - 1)
      return arrayOf(DockerImagePsiReference.createDockerImagePsiReference(element, substring))
    }
  }

  companion object {
    @Suppress("SpellCheckingInspection")
    private const val TESTCONTAINERS_IMPORT_PATH = "github.com/testcontainers/testcontainers-go"
    private const val IMAGE_FIELD_NAME = "Image"
  }
}
