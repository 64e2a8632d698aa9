// Stand-in for the IDE platform: the Kotlin UI DSL as far as the settings pages call it. A panel shows each row
// as a panel of its label and cells (with their comments), and keeps its collapsible groups; each group records
// whether it is expanded and tells its listeners of changes.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0

class Panel internal constructor() {
  internal val collapsibleGroups = mutableListOf<CollapsibleRow>()
  internal val rows = mutableListOf<Row>()

  fun row(init: Row.() -> Unit): Row = Row(null).apply(init).also { rows.add(it) }

  fun row(label: String, init: Row.() -> Unit): Row = Row(label).apply(init).also { rows.add(it) }

  fun collapsibleGroup(title: String, init: Panel.() -> Unit): CollapsibleRow {
    // Runs the group's builder but drops its rows, while the DSL places them inside the group.
    Panel().init()
    return CollapsibleRow(title).also { collapsibleGroups.add(it) }
  }
}

class Row internal constructor(internal val label: String?) {
  internal val cells = mutableListOf<Cell<*>>()

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { cells.add(it) }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))
}

class Cell<T : JComponent> internal constructor(internal val component: T) {
  internal var comment: String? = null

  /**
   * Ignored, like resizableColumn and align below, while the DSL applies these hints to the grid
   * layout.
   */
  fun gap(rightGap: RightGap): Cell<T> = this

  fun resizableColumn(): Cell<T> = this

  fun align(align: AlignX): Cell<T> = this

  fun comment(comment: String?): Cell<T> = apply { this.comment = comment }
}

enum class RightGap { SMALL }

enum class AlignX { FILL }

enum class DslComponentProperty { VISUAL_PADDINGS }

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

fun panel(init: Panel.() -> Unit): DialogPanel {
  val panel = Panel().apply(init)
  return DialogPanel(panel.collapsibleGroups).apply {
    for (row in panel.rows) {
      add(JPanel().apply {
        if (row.label != null) add(JLabel(row.label).apply { labelFor = row.cells.firstOrNull()?.component })
        for (cell in row.cells) {
          add(cell.component)
          cell.comment?.let { add(JLabel(it)) }
        }
      })
    }
  }
}
