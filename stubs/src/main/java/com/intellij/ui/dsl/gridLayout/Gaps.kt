// Stand-in for the IDE platform: the gaps around a component of the UI DSL's grid.
package com.intellij.ui.dsl.gridLayout

class Gaps(val top: Int)
