package com.selradex.project;

import com.intellij.openapi.module.Module;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/**
 * The Go settings of a module: whether Go support is on in it.
 */
public final class GoModuleSettings {
  public static final Topic<GoSupportListener> GO_SUPPORT_TOPIC = new Topic<>(GoSupportListener.class, Topic.BroadcastDirection.NONE);

  private final Module myModule;
  private boolean myGoSupportEnabled;

  public GoModuleSettings(@NotNull Module module) {
    myModule = module;
  }

  @NotNull
  public static GoModuleSettings getInstance(@NotNull Module module) {
    return module.getService(GoModuleSettings.class);
  }

  public boolean isGoSupportEnabled() {
    return myGoSupportEnabled;
  }

  /** Switches Go support, telling the GO_SUPPORT_TOPIC listeners of a change. */
  public void setGoSupportEnabled(boolean goSupportEnabled) {
    if (myGoSupportEnabled == goSupportEnabled) return;
    myGoSupportEnabled = goSupportEnabled;
    myModule.getProject().getMessageBus().syncPublisher(GO_SUPPORT_TOPIC).goSupportChanged(myModule, goSupportEnabled);
  }

  @Override
  public String toString() {
    return "goSupportEnabled=" + myGoSupportEnabled + "\n";
  }

  /** Told when Go support is switched on or off for a module. */
  public interface GoSupportListener {
    void goSupportChanged(@NotNull Module module, boolean enabled);
  }
}
