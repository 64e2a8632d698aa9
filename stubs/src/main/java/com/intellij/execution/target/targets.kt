// Stand-in for the IDE platform: run targets (where a run configuration runs), the language runtimes
// configured on them, with their volumes and their persistent state, and the command lines run there.
package com.intellij.execution.target

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import java.util.concurrent.CompletableFuture
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

/**
 * Target command lines hold plain strings here, so collectCommandsSynchronously returns the
 * executable and parameters as given, whereas on the platform a targeted command line holds target
 * values that are resolved for its target environment.
 */
abstract class ContributedTypeBase<C>(val id: String) {
  abstract fun createSerializer(config: C): PersistentStateComponent<*>

  abstract fun createDefaultConfig(): C

  companion object {
    /** A copy of a configuration, made by saving its state and loading it into a new one. */
    @JvmStatic
    fun <C> duplicatePersistentComponent(type: ContributedTypeBase<C>, config: C): C {
      val copy = type.createDefaultConfig()
      @Suppress("UNCHECKED_CAST")
      (type.createSerializer(copy) as PersistentStateComponent<Any>).loadState((type.createSerializer(config).state as BaseState).copy())
      return copy
    }
  }
}

abstract class LanguageRuntimeType<C : LanguageRuntimeConfiguration>(id: String) : ContributedTypeBase<C>(id) {
  abstract val icon: Icon
  abstract val displayName: String
  abstract val configurableDescription: String
  abstract val launchDescription: String

  abstract fun createConfigurable(project: Project, config: C, targetEnvironmentType: TargetEnvironmentType<*>,
                                  targetSupplier: Supplier<TargetEnvironmentConfiguration>): Configurable

  abstract fun findLanguageRuntime(target: TargetEnvironmentConfiguration): C?

  abstract fun isApplicableTo(runConfig: RunnerAndConfigurationSettings): Boolean

  abstract fun createIntrospector(config: C): Introspector<C>?

  abstract fun duplicateConfig(config: C): C

  interface Introspector<C> {
    fun introspect(subject: Introspectable): CompletableFuture<C>
  }

  /** The target a runtime is looked for on. */
  abstract class Introspectable {
    abstract fun promiseExecuteScript(script: String): CompletableFuture<String?>
  }

  data class VolumeDescriptor(val type: String, val wizardLabel: String, val description: String, val browsingTitle: String,
                              val defaultPath: String, val directoryName: String)
}

abstract class LanguageRuntimeConfiguration(val typeId: String) {
  private val volumePaths = mutableMapOf<String, String>()

  class VolumeState : BaseState() {
    var remotePath by string()
  }

  fun saveInState(descriptor: LanguageRuntimeType.VolumeDescriptor, consumer: (VolumeState) -> Unit) {
    consumer(VolumeState().also { it.remotePath = volumePaths[descriptor.type] ?: descriptor.defaultPath })
  }

  fun loadVolumeState(descriptor: LanguageRuntimeType.VolumeDescriptor, state: VolumeState?) {
    state?.remotePath?.let { volumePaths[descriptor.type] = it }
  }
}

abstract class TargetEnvironmentType<C : TargetEnvironmentConfiguration>(val id: String)

abstract class TargetEnvironmentConfiguration {
  val runtimes: ContributedConfigurationsList = ContributedConfigurationsList()

  class ContributedConfigurationsList {
    private val configs = mutableListOf<LanguageRuntimeConfiguration>()

    fun addConfig(config: LanguageRuntimeConfiguration) {
      configs.add(config)
    }

    fun <T : LanguageRuntimeConfiguration> findByType(type: Class<T>): T? = configs.filterIsInstance(type).firstOrNull()
  }
}

abstract class LanguageRuntimeConfigurable(private val runtimeConfig: LanguageRuntimeConfiguration, targetType: TargetEnvironmentType<*>,
                                           targetProvider: Supplier<TargetEnvironmentConfiguration>, project: Project) : Configurable {
  abstract fun createPanel(): DialogPanel

  override fun getDisplayName(): String = runtimeConfig.typeId

  override fun createComponent(): JComponent = createPanel()

  /**
   * These builders add nothing to the row or panel here, whereas the platform ones add their
   * fields to the form.
   */
  fun Row.browsableTextField(title: String, property: MutableProperty<String>) {
  }

  fun Row.versionField() {
  }

  fun Panel.volumeSettings() {
  }
}

interface TargetEnvironmentRequest {
  val configuration: TargetEnvironmentConfiguration?
}

class TargetedCommandLineBuilder {
  private var exePath = ""
  private val parameters = mutableListOf<String>()
  private var workingDirectory: String? = null
  private val environment = linkedMapOf<String, String>()

  fun setExePath(path: String) {
    exePath = path
  }

  fun addParameters(list: List<String>) {
    parameters.addAll(list)
  }

  fun addFixedParametersAt(index: Int, list: List<String>) {
    parameters.addAll(index, list)
  }

  fun setWorkingDirectory(directory: String?) {
    workingDirectory = directory
  }

  fun addEnvironmentVariable(name: String, value: String) {
    environment[name] = value
  }

  fun build(): TargetedCommandLine = TargetedCommandLine(listOf(exePath) + parameters, workingDirectory, environment.toMap())
}

class TargetedCommandLine(private val commands: List<String>, val workingDirectory: String?, val environmentVariables: Map<String, String>) {
  fun collectCommandsSynchronously(): List<String> = commands
}
