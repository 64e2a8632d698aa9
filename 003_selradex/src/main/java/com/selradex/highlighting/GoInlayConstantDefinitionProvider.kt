/*
 * Shows an inline "= value" hint after each Go constant definition, giving the constant's value.
 * getCollectorFor returns no collector while indexing or for non-Go files. Otherwise the collector
 * quotes string values, renders other values with toString, and skips constants whose own assigned
 * expression already reads the same. The remaining overrides register the provider with no
 * settings, an empty options panel, the constant-definition settings key and the values group.
 */
package com.selradex.highlighting

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoConstSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.manipulator.GoStringManipulator
import com.intellij.codeInsight.hints.ChangeListener
import com.intellij.codeInsight.hints.FactoryInlayHintsCollector
import com.intellij.codeInsight.hints.ImmediateConfigurable
import com.intellij.codeInsight.hints.InlayGroup
import com.intellij.codeInsight.hints.InlayHintsCollector
import com.intellij.codeInsight.hints.InlayHintsProvider
import com.intellij.codeInsight.hints.InlayHintsSink
import com.intellij.codeInsight.hints.InlayPresentationFactory
import com.intellij.codeInsight.hints.NoSettings
import com.intellij.codeInsight.hints.SettingsKey
import com.intellij.codeInsight.hints.presentation.ScaleAwarePresentationFactory
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbService
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.suggested.endOffset
import javax.swing.JComponent
import javax.swing.JPanel

class GoInlayConstantDefinitionProvider : InlayHintsProvider<NoSettings> {
  companion object {
    private val settingsKey = SettingsKey<NoSettings>("go.inlays.display.constant.definition")
  }

  override fun getCollectorFor(file: PsiFile, editor: Editor, settings: NoSettings, sink: InlayHintsSink): InlayHintsCollector? {
    // No collector is returned while the project is indexing, so no hints appear until indexing
    // ends.
    if (DumbService.isDumb(file.project)) return null
    if (file.fileType != GoFileType) {
      return null
    }
    return object : FactoryInlayHintsCollector(editor) {
      private val scaleAwareFactory = ScaleAwarePresentationFactory(editor, factory)

      override fun collect(element: PsiElement, editor: Editor, sink: InlayHintsSink): Boolean {
        if (element is GoConstDefinition) {
          val value = element.value
          // A string value abc becomes "abc", while other values use toString. A constant with no
          // value gets no hint, and returning true lets the traversal go on.
          val valueText = value?.run { string?.let { "\"$it\"" } ?: toString() } ?: return true
          // Suppression applies only to constants directly inside a const spec that has an
          // explicit assignment. For example, const c = 5 gives "5" on both sides and gets no
          // hint, while b = iota + 3 evaluates to 4 and shows "= 4".
          val inExpr = element.parent is GoConstSpec
          val pair = GoPsiImplUtil.getExpressionAndIndexOfConstDefinition(element)
          val definitionValue = pair?.first
          // No hint when the explicitly assigned expression already shows the same value
          if (inExpr
              && (element.parent as? GoConstSpec)?.assign != null
              && GoStringManipulator.unquote(valueText) == GoStringManipulator.unquote(definitionValue?.text)) return true
          val presentation = scaleAwareFactory.lineCentered(
            scaleAwareFactory.container(scaleAwareFactory.text("= $valueText"),
                                        roundedCorners = InlayPresentationFactory.RoundedCorners(6, 6),
                                        padding = InlayPresentationFactory.Padding(2, 4, 2, 2),
                                        background = editor.colorsScheme.getColor(
                                          DefaultLanguageHighlighterColors.INLINE_REFACTORING_SETTINGS_DEFAULT)))
          // The hint sits at the constant's end offset, bound to the text before it and not moved
          // to the end of the line.
          sink.addInlineElement(element.endOffset, true, presentation, false)
        }
        return true
      }
    }
  }
  override fun createSettings(): NoSettings {
    return NoSettings()
  }

  override fun getName(): String {
    return GoBundle.message("go.inlays.display.constant.definition")
  }

  override fun getPreviewText(): String {
    // In this preview, a evaluates to 0 and b to 4. Both differ from their expression text, so
    // both get hints.
    return "package a; const (\n a = iota\n b = iota + 3\n )"
  }

  override fun getProperty(key: String): String {
    return GoBundle.message(key)
  }

  override fun createConfigurable(settings: NoSettings): ImmediateConfigurable {
    return object : ImmediateConfigurable {
      override fun createComponent(listener: ChangeListener): JComponent = JPanel()
    }
  }

  override fun getKey(): SettingsKey<NoSettings> {
    return settingsKey
  }

  override fun getGroup(): InlayGroup {
    return InlayGroup.VALUES_GROUP
  }
}
