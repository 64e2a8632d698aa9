/*
 * Supplies a CatBoost model for ranking Go completion items; the base class loads it from the
 * "go_features" and "go_model" resources. It applies only to the Go language and is enabled by
 * default.
 */
package com.selradex.completion.ml

import com.selradex.GoLanguage
import com.selradex.i18n.GoBundle
import com.intellij.internal.ml.catboost.CatBoostJarCompletionModelProvider
import com.intellij.internal.ml.completion.DecoratingItemsPolicy
import com.intellij.lang.Language

class GoMLRankingProvider : CatBoostJarCompletionModelProvider(
  GoBundle.message("go.settings.completion.ml.display.name"), "go_features", "go_model"
) {

  /**
   * Decoration combines an absolute score threshold of 3.0 with a relative threshold of 1.5
   * through the Composite policy.
   */
  override fun getDecoratingPolicy(): DecoratingItemsPolicy =
    DecoratingItemsPolicy.Composite(
      DecoratingItemsPolicy.ByAbsoluteThreshold(3.0),
      DecoratingItemsPolicy.ByRelativeThreshold(1.5)
    )

  override fun isLanguageSupported(language: Language): Boolean {
    return language.`is`(GoLanguage.INSTANCE)
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
