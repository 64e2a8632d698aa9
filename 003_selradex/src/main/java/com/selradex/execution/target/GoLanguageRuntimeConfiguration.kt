/*
 * Holds a Go language runtime's settings for a run target and converts them to and from a
 * serializable MyState. getState copies the three strings and the two volumes into a fresh MyState
 * on each call. loadState copies them back, and the volumes are keyed by GoLanguageRuntimeType's
 * two volume descriptors.
 */
package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeConfiguration
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent

class GoLanguageRuntimeConfiguration : LanguageRuntimeConfiguration(GoLanguageRuntimeType.TYPE_ID),
                                       PersistentStateComponent<GoLanguageRuntimeConfiguration.MyState> {

  class MyState : BaseState() {
    // stores goBinaryPath
    var goRoot by string()
    var goPath by string()
    var goVersion by string()
    var projectSourcesVolume by property<VolumeState>()
    var compiledExecutablesVolume by property<VolumeState>()
  }

  var goBinaryPath: String = ""

  var goPath: String = ""

  var goVersion: String = ""

  override fun getState(): MyState {
    val state = MyState()
    state.goRoot = goBinaryPath
    state.goPath = goPath
    state.goVersion = goVersion
    saveInState(GoLanguageRuntimeType.PROJECT_SOURCES_VOLUME) { state.projectSourcesVolume = it }
    saveInState(GoLanguageRuntimeType.COMPILED_EXECUTABLES_VOLUME) { state.compiledExecutablesVolume = it }
    return state
  }

  override fun loadState(state: MyState) {
    // A null stored value, as in a state saved without it, becomes an empty string, so these
    // non-null fields never hold null.
    goBinaryPath = state.goRoot ?: ""
    goPath = state.goPath ?: ""
    goVersion = state.goVersion ?: ""
    loadVolumeState(GoLanguageRuntimeType.PROJECT_SOURCES_VOLUME, state.projectSourcesVolume)
    loadVolumeState(GoLanguageRuntimeType.COMPILED_EXECUTABLES_VOLUME, state.compiledExecutablesVolume)
  }
}
