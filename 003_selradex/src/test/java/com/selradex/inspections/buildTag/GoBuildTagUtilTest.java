/*
 * Checks how Go build constraints are parsed, evaluated and converted, both as `//go:build`
 * expressions and as `// +build` lines, against two fixed environments. goBuild parses one
 * expression into a light tree and into a PSI element, evaluates both and requires the same
 * verdict whenever the PSI parse succeeds. plusBuild evaluates a set of +build lines together, and
 * toPlusBuild turns a go:build expression into +build lines. Each helper builds a fresh
 * ProjectImpl over the temporary folder, and verdicts are compared as the strings "match",
 * "mismatch (tag)" and "mismatch (syntax)".
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.sdk.GoSdkVersion;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class GoBuildTagUtilTest {
  /**
   * Linux on amd64 with Go 1.19 and the custom tag prod; the boolean is what makes cgo true here,
   * since the cgo cases below match for this environment and not for ANDROID.
   */
  private static final GoBuildTagEnvironment LINUX = new GoBuildTagEnvironment("linux", "amd64", true, GoSdkVersion.GO_1_19, Set.of("prod"));
  /**
   * Android on arm64 with Go 1.17, without cgo or custom tags; the tests show that android also
   * satisfies linux and unix.
   */
  private static final GoBuildTagEnvironment ANDROID = new GoBuildTagEnvironment("android", "arm64", false, GoSdkVersion.GO_1_17, Set.of());

  @TempDir
  Path folder;

  // the light tree and, where the expression parses, the PSI must agree
  private String goBuild(String expression, GoBuildTagEnvironment environment) {
    FlyweightCapableTreeStructure<LighterASTNode> tree = GoBuildTagUtil.parseGoBuildElement(expression);
    // The filter accepts every node type, so top holds all children of the root; even an empty or
    // malformed expression yields exactly one, which then evaluates to a syntax mismatch.
    List<LighterASTNode> top = GoBuildTagUtil.getChildren(tree, tree.getRoot(), type -> true);
    String light = GoBuildTagUtil.eval(expression, tree, top.get(0), environment).toString();
    // This parse returns null for the malformed inputs of badExpressionsNeverMatch, so the
    // cross-check below runs only for expressions that parse.
    GoBuildElement element = GoBuildTagUtil.parseGoBuildElement(new ProjectImpl(folder.toFile()), expression);
    assertEquals(1, top.size());
    if (element != null) assertEquals(light, GoBuildTagUtil.eval(element, environment).toString());
    return light;
  }

  private String plusBuild(GoBuildTagEnvironment environment, String... lines) {
    Project project = new ProjectImpl(folder.toFile());
    List<GoPlusBuildElement> elements = new ArrayList<>();
    // Every line must hold for the set to match, while within a line a space means or and a comma
    // means and; an empty set matches.
    for (String line : lines) elements.add(GoBuildTagUtil.parsePlusBuildElement(project, line));
    return GoBuildTagUtil.eval(elements, environment).toString();
  }

  private List<String> toPlusBuild(String expression) {
    return GoBuildTagUtil.getPlusBuildConstraintsForGoBuildDirective(GoBuildTagUtil.parseGoBuildElement(new ProjectImpl(folder.toFile()), expression));
  }

  @Test
  void runnerEvaluatesAndConverts() throws Exception {
    // With GOOS=darwin the go:build line fails on linux and is printed with its +build equivalent,
    // while the given +build lines match: darwin satisfies the first and CGO_ENABLED=0 satisfies
    // !cgo.
    assertEquals("""
                   //go:build linux && (amd64 || arm64): mismatch (tag)
                     as // +build linux
                     as // +build amd64 arm64
                   // +build lines: match
                   """,
                 run("build-tags", "//go:build linux && (amd64 || arm64)", "// +build linux,386 darwin", "// +build !cgo", "GOOS=darwin",
                     "GOARCH=arm64", "CGO_ENABLED=0"));
  }

  @Test
  void precedenceAndParentheses() {
    assertEquals("match", goBuild("linux && (amd64 || arm64)", LINUX));
    // && binds tighter than ||, so this reads (windows && 386) || linux and holds through linux;
    // the parenthesized form below needs windows and fails.
    assertEquals("match", goBuild("windows && 386 || linux", LINUX));
    assertEquals("mismatch (tag)", goBuild("windows && (386 || linux)", LINUX));
    assertEquals("mismatch (tag)", goBuild("!linux || windows", LINUX));
    assertEquals("match", goBuild("!(linux && windows)", LINUX));
    assertEquals("match", goBuild("prod && !debug", LINUX));
    assertEquals("match", goBuild("gc && !gccgo", LINUX));
  }

  @Test
  void releaseCgoAndImpliedTags() {
    // A release tag go1.N holds for every N up to the SDK version: on 1.19 go1.1 and go1.19 hold
    // and go1.20 fails, and on ANDROID's 1.17 go1.18 fails.
    assertEquals("match", goBuild("go1.1 && go1.19", LINUX));
    assertEquals("mismatch (tag)", goBuild("go1.20", LINUX));
    assertEquals("mismatch (tag)", goBuild("go1.18", ANDROID));
    assertEquals("match", goBuild("cgo && unix", LINUX));
    assertEquals("mismatch (tag)", goBuild("cgo", ANDROID));
    assertEquals("match", goBuild("linux && unix && arm64", ANDROID));
    assertEquals("mismatch (tag)", goBuild("android", LINUX));
  }

  @Test
  void badExpressionsNeverMatch() {
    for (String expression : new String[]{"", "linux &&", "(linux", "linux)", "linux amd64", "!!linux", "!(linux ||)", "linux & amd64"}) {
      // Each bad expression must fail in all three ways: a syntax verdict from the light tree, a
      // null PSI element and no +build lines.
      assertEquals("mismatch (syntax)", goBuild(expression, LINUX), expression);
      assertNull(GoBuildTagUtil.parseGoBuildElement(new ProjectImpl(folder.toFile()), expression), expression);
      assertEquals(List.of(), toPlusBuild(expression), expression);
    }
  }

  @Test
  void plusBuildLines() {
    // windows OR (linux AND amd64) is false or true, so it matches; negating amd64 below makes the
    // second group false as well.
    assertEquals("match", plusBuild(LINUX, "windows linux,amd64"));
    assertEquals("mismatch (tag)", plusBuild(LINUX, "windows linux,!amd64"));
    assertEquals("mismatch (tag)", plusBuild(LINUX, "linux", "!cgo"));
    // On ANDROID linux holds by implication and !cgo holds, so the second line matches without
    // go1.18.
    assertEquals("match", plusBuild(ANDROID, "linux", "!cgo go1.18"));
    assertEquals("match", plusBuild(LINUX));
    for (String bad : new String[]{"linux,", "(linux)", "!!linux", "linux,,amd64"}) {
      assertNull(GoBuildTagUtil.parsePlusBuildElement(new ProjectImpl(folder.toFile()), bad), bad);
    }
  }

  @Test
  void conversionToPlusBuildLines() {
    // A top-level && gives one line per operand, an || inside an operand gives space-separated
    // options, and && of atoms within a line is joined by commas.
    assertEquals(List.of("linux", "amd64 arm64"), toPlusBuild("linux && (amd64 || arm64)"));
    assertEquals(List.of("linux,!cgo"), toPlusBuild("linux && !cgo"));
    // The negated || is pushed inward, giving a single line of two negated tags.
    assertEquals(List.of("!linux,!darwin"), toPlusBuild("!(linux || darwin)"));
    assertEquals(List.of("linux,amd64 darwin"), toPlusBuild("linux && amd64 || darwin"));
    // Here an || sits under an && that is itself an operand of ||, and the conversion gives no
    // lines.
    assertEquals(List.of(), toPlusBuild("linux || amd64 && (arm64 || cgo)"));
  }
}
