package com.selradex.project;

import com.intellij.openapi.module.Module;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/**
 * The Go settings of a module.
 */
public final class GoModuleSettings {
  public static final Topic<GoSupportListener> GO_SUPPORT_TOPIC = new Topic<>(GoSupportListener.class, Topic.BroadcastDirection.NONE);

  private GoModuleSettings() {
  }

  /** Told when Go support is switched on or off for a module. */
  public interface GoSupportListener {
    void goSupportChanged(@NotNull Module module, boolean enabled);
  }
}
