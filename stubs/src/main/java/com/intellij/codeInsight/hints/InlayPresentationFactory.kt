// Stand-in for the IDE platform: what a factory of inlay presentations offers.
package com.intellij.codeInsight.hints

interface InlayPresentationFactory {
  data class RoundedCorners(val arcWidth: Int, val arcHeight: Int)

  data class Padding(val left: Int, val right: Int, val top: Int, val bottom: Int)
}
