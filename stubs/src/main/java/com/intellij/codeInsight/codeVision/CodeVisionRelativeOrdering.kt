// Stand-in for the IDE platform: where a code vision lens stands among the others.
package com.intellij.codeInsight.codeVision

sealed class CodeVisionRelativeOrdering {
  class CodeVisionRelativeOrderingBefore(val id: String) : CodeVisionRelativeOrdering()
}
