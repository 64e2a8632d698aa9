// Stand-in for the IDE platform: a project opened on a folder, with one module of the folder's name
// whose content is the folder; the project and the module hold their services.
package com.intellij.openapi.project;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.components.ServiceContainer;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.extensions.ExtensionNotApplicableException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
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
    Project project = this;
    myModules = List.of(new Module() {
      private final UserDataHolderBase myUserData = new UserDataHolderBase();
      private final ServiceContainer myModuleServices = new ServiceContainer("moduleService", this);

      @Override
      public <T> T getService(Class<T> serviceClass) {
        return myModuleServices.getService(serviceClass);
      }

      @Override
      public <T> T getUserData(Key<T> key) {
        return myUserData.getUserData(key);
      }

      @Override
      public <T> void putUserData(Key<T> key, T value) {
        myUserData.putUserData(key, value);
      }

      @Override
      public String getName() {
        return myBaseDir.getName();
      }

      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public String getModuleFilePath() {
        return new File(myBaseDir, getName() + ".iml").getPath();
      }

      @Override
      public GlobalSearchScope getModuleContentScope() {
        return new GlobalSearchScope(project) {
          @Override
          public boolean contains(VirtualFile file) {
            return FileIndexFacade.getInstance(project).isInContent(file);
          }
        };
      }
    });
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
