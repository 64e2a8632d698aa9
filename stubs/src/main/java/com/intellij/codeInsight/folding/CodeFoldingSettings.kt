// Stand-in for the IDE platform: the code folding settings; the runner folds nothing.
package com.intellij.codeInsight.folding

class CodeFoldingSettings {
  @JvmField
  var COLLAPSE_IMPORTS = true

  companion object {
    private val instance = CodeFoldingSettings()

    fun getInstance() = instance
  }
}
