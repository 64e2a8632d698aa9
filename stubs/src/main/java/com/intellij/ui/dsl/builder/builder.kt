// Stand-in for the IDE platform: the Kotlin UI DSL as far as the settings pages call it. A panel keeps
// its collapsible groups, and each group records whether it is expanded and tells its listeners of changes.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.JComponent
import javax.swing.JLabel
import kotlin.reflect.KMutableProperty0

class Panel internal constructor() {
  internal val collapsibleGroups = mutableListOf<CollapsibleRow>()

  fun row(init: Row.() -> Unit): Row = Row().apply(init)

  fun row(label: String, init: Row.() -> Unit): Row = Row().apply(init)

  fun collapsibleGroup(title: String, init: Panel.() -> Unit): CollapsibleRow {
    Panel().init()
    return CollapsibleRow(title).also { collapsibleGroups.add(it) }
  }
}

class Row internal constructor() {
  fun <T : JComponent> cell(component: T): Cell<T> = Cell()

  fun label(text: String): Cell<JLabel> = Cell()
}

class Cell<T : JComponent> internal constructor()

class CollapsibleRow internal constructor(val title: String) {
  private val listeners = mutableListOf<(Boolean) -> Unit>()

  var expanded: Boolean = true
    set(value) {
      if (field == value) return
      field = value
      listeners.forEach { it(value) }
    }

  fun addExpandedListener(action: (Boolean) -> Unit) {
    listeners.add(action)
  }

  fun topGap(gap: TopGap): CollapsibleRow = this
}

enum class TopGap { NONE }

interface MutableProperty<T> {
  fun get(): T

  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()

  override fun set(value: T) = this@toMutableProperty.set(value)
}

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel(Panel().apply(init).collapsibleGroups)
