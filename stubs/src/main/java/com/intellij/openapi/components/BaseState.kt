// Stand-in for the IDE platform: a state of named properties; saving it keeps the values, and loading copies them
// into a new state of the same class.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val values = linkedMapOf<String, Any?>()

  protected fun string(): ReadWriteProperty<BaseState, String?> = property()

  protected fun <T : Any> property(): ReadWriteProperty<BaseState, T?> = object : ReadWriteProperty<BaseState, T?> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BaseState, property: KProperty<*>): T? = values[property.name] as T?

    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T?) {
      values[property.name] = value
    }
  }

  /** A new state of this class with the same values, as saving and loading it gives. */
  fun copy(): BaseState {
    val copy = javaClass.getDeclaredConstructor().newInstance()
    values.forEach { (name, value) -> copy.values[name] = if (value is BaseState) value.copy() else value }
    return copy
  }

  override fun toString(): String = values.entries.filter { it.value != null }.joinToString(", ", "{", "}") { "${it.key}=${it.value}" }
}
