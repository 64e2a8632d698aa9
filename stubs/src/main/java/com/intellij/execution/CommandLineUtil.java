// Stand-in for the IDE platform: quoting of command-line arguments.
package com.intellij.execution;

public final class CommandLineUtil {
  /** The argument in single quotes for a POSIX shell, each single quote in it written as '"'"'. */
  public static String posixQuote(String argument) {
    return "'" + argument.replace("'", "'\"'\"'") + "'";
  }
}
