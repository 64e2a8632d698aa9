// Stand-in for the lessons framework: the Learn window's highlighting and links; the runner draws neither.
package training.ui

import training.lang.AbstractLangSupport

object LearningUiHighlightingManager {
  fun clearHighlights() {}
}

object LearningUiManager {
  private val callbacks = ArrayList<() -> Unit>()

  fun addCallback(callback: () -> Unit): Int {
    callbacks.add(callback)
    return callbacks.size - 1
  }

  fun resetModulesView() {}
}

fun getFeedbackProposedPropertyName(langSupport: AbstractLangSupport) = "ift.${langSupport.primaryLanguage}.feedback.proposed"
