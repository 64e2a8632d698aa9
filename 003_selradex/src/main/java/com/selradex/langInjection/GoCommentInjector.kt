/*
 * Injects a language into a Go string literal when a nearby comment names one.
 * getLanguagesToInject finds the closest injection comment and takes the element that
 * GoDocumentationProvider.findCommentedElementBelow returns for it. That element must be one of
 * the listed statement, expression or declaration kinds, must contain the literal without a
 * function literal in between, and must hold this literal as its one string literal. Only then
 * does inject register the literal's contents with the registrar.
 */
package com.selradex.langInjection

import com.selradex.documentation.GoDocumentationProvider
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoElement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSendStatement
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoVarOrConstSpec
import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.util.component1
import com.intellij.openapi.util.component2
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import org.intellij.plugins.intelliLang.inject.InjectedLanguage
import org.intellij.plugins.intelliLang.inject.InjectorUtils

class GoCommentInjector : MultiHostInjector {
  /**
   * Does nothing when the comment's language id matches no known language. Otherwise the injected
   * text is the literal's value range, which leaves out the quotes, with no prefix or suffix.
   */
  private fun inject(registrar: MultiHostRegistrar,
                     context: GoStringLiteral,
                     injectionData: InjectorUtils.CommentInjectionData) =
    injectionData.injectedLanguageId
      .let { InjectedLanguage.findLanguageById(it) }
      ?.let { registrar.startInjecting(it) }
      ?.addPlace(null, null, context, ElementManipulators.getValueTextRange(context))
      ?.doneInjecting()

  /**
   * Invalid literals and literals with an empty text range are skipped before any comment lookup.
   */
  override fun getLanguagesToInject(registrar: MultiHostRegistrar, context: PsiElement) {
    (context as? GoStringLiteral)
      ?.takeIf { it.isValid && !it.textRange.isEmpty() }
      ?.let { InjectorUtils.findClosestCommentInjectionData(it) }
      ?.let { (comment, injectionData) ->
        GoDocumentationProvider.findCommentedElementBelow(comment, true)
          ?.takeIf {
            // The later findFirstParent check starts at the literal itself and stops at the first
            // function literal. A literal inside a closure within the commented statement
            // therefore does not qualify.
            it is GoExpression ||
            it is GoAssignmentStatement ||
            it is GoVarOrConstSpec<*> ||
            it is GoSimpleStatement ||
            it is GoReturnStatement ||
            it is GoElement ||
            it is GoGoStatement ||
            it is GoDeferStatement ||
            it is GoSendStatement
          }
          ?.takeIf { commented -> GoPsiTreeUtil.findFirstParent(context, false, { it == commented }, GoFunctionLit::class.java) != null }
          // the literal must be the only string literal under the commented element, nested function literals aside
          ?.let { GoPsiTreeUtil.goTraverser().withRoot(it).forceIgnore { it is GoFunctionLit }.filter(GoStringLiteral::class.java).single() }
          ?.takeIf { it == context }
          ?.let { inject(registrar, it, injectionData) }
      }
  }

  /**
   * The platform calls getLanguagesToInject only for these element classes.
   */
  override fun elementsToInjectIn(): List<Class<out PsiElement>> = mutableListOf(GoStringLiteral::class.java)
}
