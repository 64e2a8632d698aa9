package com.intellij.microservices.ui.diagrams.model

import com.intellij.microservices.mq.MQDestination
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

/**
 * The seed of a microservices diagram opened from the gutter of a message-queue access (the anchor): the diagram
 * shows these destinations too, with the webservices that access them.
 */
data class MsDiagramMQSeedElement(val project: Project, val anchor: PsiElement?, val destinations: List<MQDestination>)
