// Stand-in for the IDE platform: a project opened on a folder, with the modules of ModuleImpl.load; the project and
// the modules hold their services.
package com.intellij.openapi.project;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.components.ServiceContainer;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.extensions.ExtensionNotApplicableException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;

import java.io.File;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class ProjectImpl extends UserDataHolderBase implements Project {
  private final File myBaseDir;
  private final ServiceContainer myServices = new ServiceContainer("projectService", this);
  private final List<Module> myModules;
  private final MessageBus myMessageBus = new MessageBus();

  /** A project on a folder, opened as the IDE opens one: the registered startup activities have run. */
  public static Project open(File folder) {
    Project project = new ProjectImpl(folder);
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.postStartupActivity")) {
      Object activity;
      try {
        activity = descriptor.createInstance(project);
      }
      catch (ExtensionNotApplicableException e) {
        continue;
      }
      if (activity instanceof ProjectActivity) {
        try {
          // Each activity runs to completion on the calling thread before the next, unlike the
          // platform, which runs post-startup activities in the background after the project
          // opens.
          BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ((ProjectActivity)activity).execute(project, continuation));
        }
        catch (InterruptedException e) {
          throw new IllegalStateException(e);
        }
      }
      else ((StartupActivity)activity).runActivity(project);
    }
    return project;
  }

  public ProjectImpl(File baseDir) {
    myBaseDir = baseDir.getAbsoluteFile();
    myModules = ModuleImpl.load(this, myBaseDir);
  }

  @Override
  public String getName() {
    return myBaseDir.getName();
  }

  @Override
  public String getBasePath() {
    return myBaseDir.getPath();
  }

  public List<Module> getModules() {
    return myModules;
  }

  @Override
  public MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return myServices.getService(serviceClass);
  }
}
