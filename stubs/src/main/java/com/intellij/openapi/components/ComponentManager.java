// Stand-in for the IDE platform: something that holds services (the application or a project).
package com.intellij.openapi.components;

public interface ComponentManager {
  <T> T getService(Class<T> serviceClass);
}
