// Stand-in for the IDE platform: access to the one application of the stand-in host.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ServiceContainer;

public final class ApplicationManager {
  private static Application ourApplication;

  public static synchronized Application getApplication() {
    if (ourApplication == null) {
      ourApplication = new Application() {
        private final ServiceContainer myServices = new ServiceContainer("applicationService", null);

        @Override
        public <T> T getService(Class<T> serviceClass) {
          return myServices.getService(serviceClass);
        }
      };
    }
    return ourApplication;
  }
}
