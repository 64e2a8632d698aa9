// Stand-in for the diagrams plug-in: diagram providers (extension point diagram.Provider), the data model a provider
// makes of a project from a seed (its nodes and edges), and the builder of an opened diagram. Nothing is drawn: an
// opened diagram is recorded as text, its nodes (name, then the tooltip if it differs), then its edges.
package com.intellij.diagram

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

abstract class DiagramProvider<T> {
  abstract val id: String

  abstract fun createDataModel(project: Project, seed: Any?): DiagramDataModel<T>

  /** What the diagram does when the user asks for the usages of a node or an edge of it. */
  open fun showUsages(builder: DiagramBuilder, nodeOrEdge: Any) {}

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<DiagramProvider<*>>("com.intellij.diagram.Provider")

    @JvmStatic
    fun findByID(id: String): DiagramProvider<*>? = EP_NAME.extensionList.find { it.id == id }
  }
}

abstract class DiagramDataModel<T>(val project: Project, val provider: DiagramProvider<T>) {
  abstract val nodes: Collection<DiagramNode<T>>
  abstract val edges: Collection<DiagramEdge<T>>

  abstract fun refreshDataModel()
}

abstract class DiagramNode<T> {
  abstract val identifyingElement: T
  abstract val name: String
  abstract val tooltip: String?
}

abstract class DiagramEdge<T> {
  abstract val source: DiagramNode<T>
  abstract val target: DiagramNode<T>
  abstract val name: String
}

class DiagramBuilder(val project: Project, val dataModel: DiagramDataModel<*>) {
  fun render(): List<String> =
    listOf("Nodes:") + dataModel.nodes.map { node -> "  " + node.name + (node.tooltip?.takeIf { it != node.name }?.let { " | $it" } ?: "") } +
    "Edges:" + dataModel.edges.map { "  ${it.source.name} -> ${it.target.name}: ${it.name}" }

  companion object {
    private val shown = mutableListOf<Pair<String, DiagramBuilder>>()

    /** Opens the diagram of a provider on a seed (in an editor tab or a popup); null with no provider or seed. */
    @JvmStatic
    fun open(project: Project, provider: DiagramProvider<*>?, seed: Any?, place: String): DiagramBuilder? {
      if (provider == null || seed == null) return null
      val builder = DiagramBuilder(project, provider.createDataModel(project, seed).apply { refreshDataModel() })
      shown += "${provider.id} diagram ($place)" to builder
      return builder
    }

    @JvmStatic
    fun takeShown(): List<Pair<String, DiagramBuilder>> = shown.toList().also { shown.clear() }
  }
}
