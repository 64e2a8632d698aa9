// Stand-in for the IDE platform: the Project tool window's tree, showing one path (slash-separated) expanded.
package com.intellij.ide.projectView.impl

import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class ProjectViewTree(path: String) : JTree(path.split('/').map { DefaultMutableTreeNode(it) }.reduceRight { node, child -> node.apply { add(child) } }) {
  init {
    for (row in 0 until path.split('/').size) expandRow(row)
  }

  override fun isShowing() = true
}
