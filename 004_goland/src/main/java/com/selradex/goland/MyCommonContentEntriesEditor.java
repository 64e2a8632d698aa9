package com.selradex.goland;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the content roots of one module on the project structure page.
 */
final class MyCommonContentEntriesEditor extends CommonContentEntriesEditor {
  MyCommonContentEntriesEditor(@NotNull Module module, @NotNull ModuleConfigurationState state, boolean withBorder) {
    super(module.getName(), state, withBorder);
  }
}
