/*
 * Registers Go as a language runtime for IntelliJ run targets. It creates, serializes, copies and
 * finds Go runtime configurations on a target, supplies their settings page, and limits itself to
 * Go run configurations. An introspector is offered only while the binary path, GOPATH or version
 * is still blank. The companion holds the type id and two volume descriptors.
 */
package com.selradex.execution.target

import com.selradex.GoIcons
import com.selradex.execution.GoRunConfigurationBase
import com.selradex.i18n.GoBundle
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.target.ContributedTypeBase
import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.target.TargetEnvironmentType
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.Nls.Capitalization.Sentence
import java.util.function.Supplier
import javax.swing.Icon

class GoLanguageRuntimeType : LanguageRuntimeType<GoLanguageRuntimeConfiguration>(TYPE_ID) {
  override fun createDefaultConfig(): GoLanguageRuntimeConfiguration = GoLanguageRuntimeConfiguration()

  /**
   * The config is its own persistent state component, so saving and loading act directly on the
   * same object.
   */
  override fun createSerializer(config: GoLanguageRuntimeConfiguration): PersistentStateComponent<*> = config

  override fun createConfigurable(
    project: Project,
    config: GoLanguageRuntimeConfiguration,
    targetEnvironmentType: TargetEnvironmentType<*>,
    targetSupplier: Supplier<TargetEnvironmentConfiguration>
  ): Configurable = GoLanguageRuntimeConfigurable(config, targetEnvironmentType, targetSupplier, project)

  /**
   * Finds the runtime by its class among those already attached to the target, and returns null
   * when none is there.
   */
  override fun findLanguageRuntime(target: TargetEnvironmentConfiguration): GoLanguageRuntimeConfiguration? =
    target.runtimes.findByType(GoLanguageRuntimeConfiguration::class.java)

  /**
   * Only run configurations that extend GoRunConfigurationBase can use this runtime.
   */
  override fun isApplicableTo(runConfig: RunnerAndConfigurationSettings): Boolean = runConfig.configuration is GoRunConfigurationBase<*>

  override fun createIntrospector(config: GoLanguageRuntimeConfiguration): Introspector<GoLanguageRuntimeConfiguration>? {
    // For example, if the path and GOPATH are set but the version is "  ", an introspector is
    // returned. Once all three hold text, null is returned and the target is not probed.
    return if (StringUtil.isEmptyOrSpaces(config.goBinaryPath) || StringUtil.isEmptyOrSpaces(config.goPath) || StringUtil.isEmptyOrSpaces(config.goVersion)) {
      GoLanguageRuntimeIntrospector(config)
    }
    else {
      null
    }
  }

  /**
   * The copy is made through the persistent-state mechanism, so it holds whatever the config would
   * save.
   */
  override fun duplicateConfig(config: GoLanguageRuntimeConfiguration): GoLanguageRuntimeConfiguration = ContributedTypeBase.duplicatePersistentComponent(this, config)

  override val icon: Icon = GoIcons.ICON

  override val displayName: @Nls(capitalization = Sentence) String = "Go"

  override val configurableDescription: @Nls String = GoBundle.message("go.run.target.configure.label")

  override val launchDescription: @Nls(capitalization = Sentence) String = GoBundle.message("go.run.target.run.label")

  companion object {
    // This id is passed to the superclass constructor.
    @JvmStatic
    val TYPE_ID: String = "GoLanguageRuntime"

    // The volume id is the simple class name plus a suffix, which gives
    // "GoCommandLineSetup:projectSources".
    @JvmField
    val PROJECT_SOURCES_VOLUME = VolumeDescriptor(
      GoCommandLineSetup::class.simpleName + ":projectSources",
      GoBundle.message("go.run.target.project.sources.directory.label"),
      GoBundle.message("go.run.target.project.sources.description"),
      GoBundle.message("go.run.target.project.sources.directory.browsing.title"),
      "",
      "sources"
    )

    // This follows the same pattern as the sources volume, with the suffix ":compiledExecutables"
    // and "executables" as the last argument.
    @JvmField
    val COMPILED_EXECUTABLES_VOLUME = VolumeDescriptor(
      GoCommandLineSetup::class.simpleName + ":compiledExecutables",
      GoBundle.message("go.run.target.compiled.executables.directory.label"),
      GoBundle.message("go.run.target.compiled.executables.description"),
      GoBundle.message("go.run.target.compiled.executables.directory.browsing.title"),
      "",
      "executables"
    )
  }
}
