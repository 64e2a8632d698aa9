/*
 * Holds only a private smart pointer to a proto service method.
 */
package com.intellij.grpc.model

import com.intellij.protobuf.lang.psi.PbServiceMethod
import com.intellij.psi.SmartPsiElementPointer

class ProtoRpcModel(private val methodPointer: SmartPsiElementPointer<PbServiceMethod>)
