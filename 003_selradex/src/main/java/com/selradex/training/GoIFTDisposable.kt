/*
 * A platform service that implements Disposable with an empty dispose.
 */
package com.selradex.training

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

@Service
class GoIFTDisposable : Disposable {
  override fun dispose() {}
}
