package com.intellij.grpc

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.protobuf.lang.PbLanguage
import com.intellij.psi.PsiManager

/**
 * Changes whenever a .proto file of the project changes.
 */
fun Project.getProtoModificationTracker(): ModificationTracker =
  PsiManager.getInstance(this).modificationTracker.forLanguage(PbLanguage.INSTANCE)
