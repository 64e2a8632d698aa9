// Stand-in for the IDE platform: makes inlay presentations that follow the editor's font size; each shows its text.
package com.intellij.codeInsight.hints.presentation

import com.intellij.codeInsight.hints.InlayPresentationFactory
import com.intellij.openapi.editor.Editor
import java.awt.Color

class ScaleAwarePresentationFactory(editor: Editor, factory: PresentationFactory) : InlayPresentationFactory {
  private class TextPresentation(private val text: String) : InlayPresentation {
    override fun toString(): String = text
  }

  fun text(text: String): InlayPresentation = TextPresentation(text)

  fun container(presentation: InlayPresentation,
                padding: InlayPresentationFactory.Padding? = null,
                roundedCorners: InlayPresentationFactory.RoundedCorners? = null,
                background: Color? = null): InlayPresentation = presentation

  fun lineCentered(presentation: InlayPresentation): InlayPresentation = presentation
}
