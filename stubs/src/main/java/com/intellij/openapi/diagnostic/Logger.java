// Stand-in for the IDE platform: a log category; warnings and errors are written to standard error,
// debug and info messages are dropped.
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

  public void debug(String message, Throwable t) {
  }

  public void debug(String message, Object... details) {
  }

  /**
   * Info calls print nothing here, while the platform writes them to its log.
   */
  public void info(String message, Throwable t) {
  }

  public void info(Throwable t) {
  }

  public void error(String message) {
    System.err.println("ERROR " + myCategory + ": " + message);
  }

  public void error(String message, Throwable t) {
    System.err.println("ERROR " + myCategory + ": " + message + ": " + t);
  }

  public boolean assertTrue(boolean value, String message) {
    if (!value) System.err.println("ERROR " + myCategory + ": " + message);
    return value;
  }
}
