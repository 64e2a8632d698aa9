package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptRegularComponent;
import com.intellij.codeInspection.options.OptionController;
import com.intellij.openapi.util.Trinity;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table of methods, each written {@code (importPath.Type).Name} or {@code (*importPath.Type).Name} for a pointer
 * receiver (such as {@code (*bytes.Buffer).Write}), kept in the inspection's settings.
 */
public final class GoMethodDescriptors {
  private static final Pattern DESCRIPTOR = Pattern.compile("\\((\\*?)([^()*]+)\\.([^./()*]+)\\)\\.([^./()*]+)");

  private final Set<String> myDescriptors = new TreeSet<>();

  public GoMethodDescriptors() {
  }

  public GoMethodDescriptors(@NotNull GoMethodDescriptors defaults) {
    myDescriptors.addAll(defaults.myDescriptors);
  }

  /** The import path, the receiver type ({@code *T} or {@code T}) and the method name; null for a malformed text. */
  @Nullable
  public static Trinity<String, String, String> asParts(@NotNull String descriptor) {
    Matcher matcher = DESCRIPTOR.matcher(descriptor);
    return matcher.matches() ? Trinity.create(matcher.group(2), matcher.group(1) + matcher.group(3), matcher.group(4)) : null;
  }

  public boolean contains(@NotNull String importPath, @NotNull String typeText, @NotNull String name) {
    return myDescriptors.contains(text(importPath, typeText, name));
  }

  public void add(@NotNull String importPath, @NotNull String typeText, @NotNull String name) {
    myDescriptors.add(text(importPath, typeText, name));
  }

  @NotNull
  private static String text(@NotNull String importPath, @NotNull String typeText, @NotNull String name) {
    String pointer = typeText.startsWith("*") ? "*" : "";
    return "(" + pointer + importPath + "." + typeText.substring(pointer.length()) + ")." + name;
  }

  /** Replaces the table with the one the settings hold; settings without one keep the table as it is. */
  public static void readList(@NotNull Element node, @NotNull GoMethodDescriptors descriptors) {
    GoFunctionDescriptors.read(node, "methods", descriptors.myDescriptors);
  }

  /** Writes the table unless it equals the defaults, so settings follow changed defaults. */
  public void writeList(@NotNull Element node, @NotNull GoMethodDescriptors defaults) {
    if (!myDescriptors.equals(defaults.myDescriptors)) GoFunctionDescriptors.write(node, "methods", myDescriptors);
  }

  @NotNull
  public OptRegularComponent getTable() {
    return OptPane.stringList("descriptors", GoBundle.message("go.inspection.options.panel.exclude.methods"));
  }

  @NotNull
  public OptionController getController() {
    return GoFunctionDescriptors.controller(myDescriptors);
  }
}
