// Stand-in for the IDE platform: access to the one application of the stand-in host.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ServiceContainer;
import com.intellij.util.messages.MessageBus;

public final class ApplicationManager {
  private static Application ourApplication;

  public static synchronized Application getApplication() {
    // Made on the first call here, where the platform gives null until an application is set.
    if (ourApplication == null) {
      ourApplication = new Application() {
        private final ServiceContainer myServices = new ServiceContainer("applicationService", null);
        private final MessageBus myMessageBus = new MessageBus();

        @Override
        public MessageBus getMessageBus() {
          return myMessageBus;
        }

        @Override
        public <T> T getService(Class<T> serviceClass) {
          return myServices.getService(serviceClass);
        }
      };
    }
    return ourApplication;
  }
}
