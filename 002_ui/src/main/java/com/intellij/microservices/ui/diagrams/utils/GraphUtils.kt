/*
 * Guava network helpers. They build an empty directed network that permits parallel edges and
 * self-loops, optionally seeded with nodes, and merge one network into a mutable one.
 */
package com.intellij.microservices.ui.diagrams.utils

import com.google.common.graph.MutableNetwork
import com.google.common.graph.Network
import com.google.common.graph.NetworkBuilder

fun <N, E> mutableNetworkOf(): MutableNetwork<N, E> = NetworkBuilder.directed()
  .allowsParallelEdges(true)
  .allowsSelfLoops(true)
  .build()

fun <N, E> mutableNetworkOf(nodes: Iterable<N>): MutableNetwork<N, E> = mutableNetworkOf<N, E>().apply { nodes.forEach { addNode(it) } }

/**
 * Every node is added, even one with no edges, so isolated nodes survive the merge. Each edge is
 * copied with its original source and target.
 */
operator fun <N, E> MutableNetwork<N, E>.plusAssign(network: Network<N, E>) {
  network.nodes().forEach { source ->
    addNode(source)
    network.successors(source).forEach { target ->
      network.edgesConnecting(source, target).forEach { edge -> addEdge(source, target, edge) }
    }
  }
}
