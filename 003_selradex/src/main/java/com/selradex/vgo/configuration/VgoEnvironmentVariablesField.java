package com.selradex.vgo.configuration;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JTextField;

/**
 * The environment variables of the go command, typed as NAME=VALUE pairs separated by semicolons.
 */
public class VgoEnvironmentVariablesField extends JTextField {
  @NotNull
  public Map<String, String> getEnvs() {
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : getText().split(";")) {
      int equals = pair.indexOf('=');
      if (equals > 0) envs.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
    }
    return envs;
  }
}
