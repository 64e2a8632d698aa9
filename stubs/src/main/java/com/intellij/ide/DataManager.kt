// Stand-in for the IDE platform: the data context of the focused component; the runner has no focus, so it is empty.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DataManager {
  val dataContextFromFocusAsync: Promise<DataContext> get() = Promises.resolvedPromise(object : DataContext {
    override fun <T> getData(key: DataKey<T>): T? = null
  })

  companion object {
    private val instance = DataManager()

    fun getInstance() = instance
  }
}
