package com.selradex.execution;

import com.intellij.execution.configurations.RunConfiguration;

/**
 * The base of the Go run configurations: what runs Go code with the Go SDK.
 */
public abstract class GoRunConfigurationBase implements RunConfiguration {
}
