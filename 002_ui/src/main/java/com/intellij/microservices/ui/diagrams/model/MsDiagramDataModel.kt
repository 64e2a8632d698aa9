package com.intellij.microservices.ui.diagrams.model

import com.google.common.graph.MutableNetwork
import com.google.common.graph.Network
import com.intellij.diagram.DiagramDataModel
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQTargetSearch
import com.intellij.microservices.ui.diagrams.presentation.MsDiagramEdge
import com.intellij.microservices.ui.diagrams.presentation.MsDiagramNode
import com.intellij.microservices.ui.diagrams.utils.TaperingScope
import com.intellij.microservices.ui.diagrams.utils.containsTestsOnly
import com.intellij.microservices.ui.diagrams.utils.mutableNetworkOf
import com.intellij.microservices.ui.diagrams.utils.plusAssign
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.references.UrlPathReference
import com.intellij.microservices.url.references.allUrlTargets
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.SyntaxTraverser
import com.intellij.util.concurrency.NonUrgentExecutor
import org.jetbrains.concurrency.Promise
import java.util.concurrent.ConcurrentHashMap

/**
 * The graph of the microservices diagram. Its nodes are the webservices (modules with production sources that serve
 * URL targets or send requests), the authorities that the project's code sends URL requests to and no webservice
 * serves, and the message-queue destinations of the seed; its edges are the requests, found by resolving the URL
 * path references in the webservices' string literals and the accesses to the destinations. The diagram draws one
 * edge per relationship between two nodes.
 */
class MsDiagramDataModel(project: Project, provider: MsDiagramProvider, private val seed: MsDiagramMQSeedElement?)
  : DiagramDataModel<MsDiagramEndpoint>(project, provider) {
  override var nodes: List<MsDiagramNode> = emptyList()
    private set
  override var edges: List<MsDiagramEdge> = emptyList()
    private set

  /** The node of each external authority, kept so that the searches find the requests to the node drawn. */
  private val externals = ConcurrentHashMap<String, MsDiagramExternalEndpoint>()

  override fun refreshDataModel() {
    val graph = findRequests(webservices())
    val nodesByEndpoint = graph.nodes().associateWith(::MsDiagramNode)
    nodes = nodesByEndpoint.values.toList()
    edges = graph.edges().map { Triple(it.source, it.target, it.toRelationship()) }.distinct()
      .map { (source, target, relationship) -> MsDiagramEdge(nodesByEndpoint.getValue(source), nodesByEndpoint.getValue(target), relationship) }
  }

  /** The requests of an edge's relationship that its source sends to its target. */
  fun scheduleEdgeRequestsSearch(edge: MsDiagramEdge): Promise<List<MsDiagramRequest>> = schedule {
    val sender = (edge.source.identifyingElement as MsDiagramWebservice).module
    findRequests(listOf(sender)).edges().filter { it.target == edge.target.identifyingElement && it.toRelationship() == edge.relationship }
  }

  /** The requests that a node sends or receives. */
  fun scheduleNodeRequestsSearch(node: MsDiagramNode): Promise<List<MsDiagramRequest>> = schedule {
    findRequests(webservices()).edges().filter { it.source == node.identifyingElement || it.target == node.identifyingElement }
  }

  private fun schedule(search: () -> List<MsDiagramRequest>): Promise<List<MsDiagramRequest>> =
    ReadAction.nonBlocking<List<MsDiagramRequest>>(search).submit(NonUrgentExecutor.getInstance())

  private fun webservices(): List<Module> = ModuleManager.getInstance(project).modules.filterNot { it.containsTestsOnly }

  /**
   * The graph of the requests that the senders (some of the webservices) send, with the webservices that serve URL
   * targets. A URL path reference is a request to each served target it matches, but the literal of a target
   * declares it and sends nothing; a reference that matches none sends to each authority of its URL that no
   * webservice serves.
   */
  private fun findRequests(senders: List<Module>): Network<MsDiagramEndpoint, MsDiagramRequest> {
    val indicator = ProgressManager.getInstance().progressIndicator
    val webservices = webservices()
    val allTargets = allUrlTargets(project)
    val served = ResolveChunkToModules(allTargets, indicator) { (it as UrlTargetInfo).resolveToPsiElement() }()
      .filter { (module, _) -> module in webservices }
      .map { (module, target) -> MsDiagramWebservice(module) to target as UrlTargetInfo }
    val declarations = allTargets.mapNotNull { it.resolveToPsiElement() }.toSet()
    val servedAuthorities = served.flatMap { (_, target) -> target.authorities.filterIsInstance<Authority.Exact>().map { it.text } }.toSet()

    val scope = TaperingScope(project, senders)
    val references = scope.roots.flatMap { file ->
      SyntaxTraverser.psiTraverser(file).filter(PsiLanguageInjectionHost::class.java)
        .filter { it !in declarations }
        .flatMap { host -> host.references.filterIsInstance<UrlPathReference>() }
    }
    val graph: MutableNetwork<MsDiagramEndpoint, MsDiagramRequest> = mutableNetworkOf(served.map { it.first })
    for ((module, reference) in ResolveChunkToModules(references, indicator) { (it as UrlPathReference).element }()) {
      reference as UrlPathReference
      val source = MsDiagramWebservice(module)
      val matched = served.filter { (_, target) -> reference.matches(target) }
      for ((webservice, target) in matched) graph.addEdge(source, webservice, RequestToWebservice(source, webservice, target, reference))
      if (matched.isNotEmpty()) continue
      for (authority in reference.context.authorities - servedAuthorities) {
        val external = externals.computeIfAbsent(authority) { MsDiagramExternalEndpoint(project, it, allTargets.find(reference::matches)) }
        graph.addEdge(source, external, RequestToExternalEndpoint(source, external, reference))
      }
    }
    seed?.let { graph += findMQRequests(it, senders) }
    return graph
  }

  /** The destinations of the seed, each with the accesses of the senders to it. */
  private fun findMQRequests(seed: MsDiagramMQSeedElement, senders: List<Module>): Network<MsDiagramEndpoint, MsDiagramRequest> {
    val graph = mutableNetworkOf<MsDiagramEndpoint, MsDiagramRequest>()
    for (destination in seed.destinations.distinct()) {
      val usages = MQTargetSearch.findAccesses(project, destination)
      val node = MsDiagramMQDestination(project, destination, usages)
      graph.addNode(node)
      val accesses = ResolveChunkToModules(usages, ProgressManager.getInstance().progressIndicator) { (it as MQTargetInfo).resolveToPsiElement() }()
      for ((module, usage) in accesses.filter { (module, _) -> module in senders }) {
        val source = MsDiagramWebservice(module)
        graph.addEdge(source, node, RequestToMQueue(source, node, usage as MQTargetInfo))
      }
    }
    return graph
  }
}
