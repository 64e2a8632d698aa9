package com.selradex.dlv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Started by the Delve launcher script: runs the command of its arguments with the DYLD_ variables that
 * DlvLauncherScriptProvider forwarded under prefixed names restored to their names, and exits with its exit status.
 */
public final class DlvMacLauncher {
  private static final Pattern FORWARDED = Pattern.compile("__[A-Z]+_DELVE_ENV__(DYLD_.*)");

  public static void main(String[] args) throws IOException, InterruptedException {
    ProcessBuilder builder = new ProcessBuilder(args).inheritIO();
    Map<String, String> environment = builder.environment();
    for (String name : new ArrayList<>(environment.keySet())) {
      Matcher matcher = FORWARDED.matcher(name);
      if (matcher.matches()) environment.put(matcher.group(1), environment.remove(name));
    }
    System.exit(builder.start().waitFor());
  }
}
