// Stand-in for the IDE platform: a log category; warnings are written to standard error.
package com.intellij.openapi.diagnostic;

public final class Logger {
  private final String myCategory;

  private Logger(String category) {
    myCategory = category;
  }

  public static Logger getInstance(Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public boolean isDebugEnabled() {
    return false;
  }

  public void debug(String message) {
  }

  public void warn(String message) {
    System.err.println("WARN " + myCategory + ": " + message);
  }

  public void warn(String message, Throwable t) {
    warn(message + ": " + t);
  }
}
