// Stand-in for the IDE platform: a project opened on a folder, with one module of the folder's name.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ServiceContainer;
import com.intellij.openapi.module.Module;

import java.io.File;
import java.util.List;

public final class ProjectImpl implements Project {
  private final File myBaseDir;
  private final ServiceContainer myServices = new ServiceContainer("projectService", this);
  private final List<Module> myModules;

  public ProjectImpl(File baseDir) {
    myBaseDir = baseDir.getAbsoluteFile();
    Project project = this;
    myModules = List.of(new Module() {
      @Override
      public String getName() {
        return myBaseDir.getName();
      }

      @Override
      public Project getProject() {
        return project;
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
  public <T> T getService(Class<T> serviceClass) {
    return myServices.getService(serviceClass);
  }
}
