/*
 * Builds go.mod PSI by parsing generated text as a file in memory and taking the first element of
 * the wanted type found in it. The quoting and use-directive text helpers produce that text.
 * VgoModuleDirectiveManipulator and VgoMergeUseDirectivesFix then put the built elements in place
 * of elements in real files.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Objects;

/**
 * Makes go.mod PSI from text.
 */
public final class VgoElementFactory {
  private VgoElementFactory() {
  }

  @NotNull
  private static PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
    // The language is given outright, so the text is parsed as VgoLanguage whatever the file name
    // suggests; the file only holds the parse.
    return PsiFileFactory.getInstance(project).createFileFromText("go.mod", VgoLanguage.INSTANCE, text);
  }

  /**
   * Returns null when the text does not parse into any element of the class, for example when the
   * text holds no directive of that kind.
   */
  @Nullable
  private static <T extends PsiElement> T createElement(@NotNull Project project, @NotNull String text, @NotNull Class<T> aClass) {
    return PsiTreeUtil.findChildOfType(createFileFromText(project, text), aClass);
  }

  /**
   * A path or version as it can stand in a directive: quoted when it has blanks, brackets, commas,
   * quotes, "//" or "=>", else as it is.
   */
  @NotNull
  public static String quoteModuleSpecIfNeeded(@NotNull String path) {
    // Example: golang.org/x/net is returned as it is, while my mod, a(b) and x//y come back
    // wrapped in double quotes. An empty path is quoted as well, so the directive still gets a
    // token.
    if (!path.isEmpty() && !path.matches(".*[\\s()\\[\\],\"`].*") && !path.contains("//") && !path.contains("=>")) return path;
    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
    // doubled again. Example: x"y becomes "x\"y", and a\ b becomes "a\\ b".
    return "\"" + path.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  @Nullable
  public static VgoModuleSpec createModuleSpec(@NotNull Project project, @NotNull String spec) {
    // Wraps the spec in a single-line use directive and returns the first module spec parsed from
    // it, or null; pass a spec that is already quoted when it needs quotes.
    return createElement(project, "use " + spec, VgoModuleSpec.class);
  }

  /**
   * A use directive of one path, or a block of several, one per line.
   */
  @Nullable
  public static VgoUseDirective createUseDirective(@NotNull Project project, @NotNull Collection<String> paths) {
    return createElement(project, useDirectiveText(paths), VgoUseDirective.class);
  }

  @NotNull
  public static String useDirectiveText(@NotNull Collection<String> paths) {
    // Example: [./a] gives use ./a, and [./a, ./b] gives use ( followed by one tab-indented line
    // per path and then ). Paths are inserted as given, so callers quote them first. An empty
    // collection takes the block form with one blank indented line.
    return paths.size() == 1 ? "use " + paths.iterator().next() : "use (\n\t" + String.join("\n\t", paths) + "\n)";
  }

  @NotNull
  public static VgoGoVersionDirective createGoVersionDirective(@NotNull Project project, @NotNull String version) {
    // Unlike the other builders, this one throws NullPointerException instead of returning null
    // when the text yields no go directive.
    return Objects.requireNonNull(createElement(project, "go " + version, VgoGoVersionDirective.class));
  }

  @Nullable
  static VgoModuleDirective createModuleDirective(@NotNull Project project, @NotNull String text) {
    // The text must be a whole directive, for example module example.com/m, not just a path.
    return createElement(project, text, VgoModuleDirective.class);
  }
}
