/*
 * Converts Go build-constraint text between parsed and evaluated forms. It parses `//go:build` and
 * `// +build` comments into PSI elements or a light AST. It evaluates those trees recursively
 * against a `GoBuildTagEnvironment` to get a `MatchingResult`, and collects the tag names they
 * use. It also rewrites a `//go:build` expression as `+build` lines. That rewrite converts the PSI
 * into the private `Expr` tree and pushes negations down onto the tags. Top-level ANDs become
 * separate lines, ORs become space-separated alternatives, and ANDs inside an alternative become
 * comma-joined tags.
 */
package com.selradex.inspections.buildTag;

import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildAndElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildLanguage;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildNotElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildOrElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildTagElement;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.util.GoBuildMatcher;
import com.selradex.util.GoBuildMatcher.MatchingReason;
import com.selradex.util.GoBuildMatcher.MatchingResult;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoBuildTagUtil {
  @NotNull
  public static List<String> getPlusBuildConstraintsForGoBuildDirective(@Nullable GoBuildElement e) {
    // A null element gives an empty list, which is also what callers get when the expression
    // cannot be written as `+build` lines.
    return e != null ? getPlusBuildConstraints(e) : Collections.emptyList();
  }

  @Nullable
  public static GoBuildElement parseGoBuildElement(@NotNull PsiElement goBuildDirective) {
    if (!GoPsiUtil.isGoBuildDirective(goBuildDirective)) return null;
    String text = goBuildDirective.getText();
    // Cuts as many leading characters as `//go:build` has without comparing them, so it relies on
    // the `isGoBuildDirective` check above having ensured that prefix.
    text = text.substring("//go:build".length());
    text = StringUtil.trim(text);
    return parseGoBuildElement(goBuildDirective.getProject(), text);
  }

  @NotNull
  public static FlyweightCapableTreeStructure<LighterASTNode> parseGoBuildElement(@NotNull String text) {
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(GoBuildLanguage.INSTANCE);
    PsiBuilder psiBuilder = PsiBuilderFactory.getInstance().createBuilder(parserDefinition, new GoBuildLexer(), text);
    new GoBuildParser().parseLight(parserDefinition.getFileNodeType(), psiBuilder);
    return psiBuilder.getLightTree();
  }

  @Nullable
  public static GoBuildElement parseGoBuildElement(@NotNull Project project, @NotNull String text) {
    // The file is an in-memory PSI file made only to hold the parse result.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("go.build.tag", GoBuildLanguage.INSTANCE, text);
    // A parse error anywhere in the text rejects the whole expression rather than returning a
    // partial tree.
    if (PsiTreeUtil.findChildOfType(file, PsiErrorElement.class) != null) return null;
    List<PsiElement> psiElements = PsiTreeUtil.getChildrenOfTypeAsList(file, PsiElement.class);
    // `getOnlyItem` gives null unless the file has exactly one child element, and `tryCast` gives
    // null unless that child is a `GoBuildElement`.
    return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(psiElements), GoBuildElement.class);
  }

  @Nullable
  public static GoPlusBuildElement parsePlusBuildElement(@NotNull PsiElement plusBuildComment) {
    if (!GoPsiUtil.isBuildTagComment(plusBuildComment)) return null;
    String text = plusBuildComment.getText();
    // For `//  +build linux,amd64` these steps remove `//`, then the spaces, then `+build`,
    // leaving `linux,amd64`.
    text = StringUtil.trimStart(text, "//");
    text = StringUtil.trimLeading(text);
    // Like the `//go:build` case, this cuts by length alone and depends on `isBuildTagComment`
    // having matched the prefix.
    text = text.substring("+build".length());
    text = StringUtil.trim(text);
    return parsePlusBuildElement(plusBuildComment.getProject(), text);
  }

  @Nullable
  public static GoPlusBuildElement parsePlusBuildElement(@NotNull Project project, @NotNull String text) {
    // Same acceptance rules as the `//go:build` parser: any error element or more than one
    // top-level element gives null.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(GoPlusBuildLanguage.INSTANCE, text);
    if (PsiTreeUtil.findChildOfType(file, PsiErrorElement.class) != null) return null;
    List<PsiElement> psiElements = PsiTreeUtil.getChildrenOfTypeAsList(file, PsiElement.class);
    return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(psiElements), GoPlusBuildElement.class);
  }

  @NotNull
  public static Set<Set<String>> getPowerSet(@NotNull Set<String> set) {
    Set<Set<String>> result = new HashSet<>();
    if (set.isEmpty()) {
      result.add(new HashSet<>());
    }
    else {
      // Each pass drops one element, takes the power set of the rest, and adds every subset both
      // without and with the dropped element. Subsets reached through different orders collapse in
      // the `HashSet`.
      for (String element : set) {
        Set<String> subSet = new HashSet<>(set);
        subSet.remove(element);
        Set<Set<String>> subSetPs = getPowerSet(subSet);
        result.addAll(subSetPs);

        for (Set<String> subSetP : subSetPs) {
          result.add(ContainerUtil.union(subSetP, Collections.singleton(element)));
        }
      }
    }
    return result;
  }

  /**
   * Evaluates PSI produced by the parsers above. `PAR` and `NOT` nodes must have exactly one
   * `GoBuildElement` child, or `requireNonNull` throws. Any node type not listed throws a
   * `RuntimeException`.
   */
  public static GoBuildMatcher.MatchingResult eval(@NotNull GoBuildElement e, @NotNull GoBuildTagEnvironment env) {
    if (e instanceof GoBuildTagElement) {
      // A leaf tag is decided entirely by the environment, using its source text as the tag name.
      return env.inferMatchingResult(e.getText());
    }
    if (e instanceof GoBuildParElement) {
      GoBuildElement onlyElement = Objects.requireNonNull(ContainerUtil.getOnlyItem(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class)));
      return eval(onlyElement, env);
    }
    if (e instanceof GoBuildNotElement) {
      GoBuildElement onlyElement = Objects.requireNonNull(ContainerUtil.getOnlyItem(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class)));
      // Negation is delegated to `MatchingResult.invert`, so how a non-boolean result is negated
      // is decided there.
      return eval(onlyElement, env).invert();
    }
    if (e instanceof GoBuildAndElement) {
      return MatchingResult.and(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class), c -> eval(c, env));
    }
    if (e instanceof GoBuildOrElement) {
      return MatchingResult.or(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class), c -> eval(c, env));
    }
    throw new RuntimeException("Unknown element type " + e.getNode().getElementType());
  }

  @NotNull
  public static List<LighterASTNode> getChildren(@NotNull FlyweightCapableTreeStructure<LighterASTNode> tree, 
                                                 @NotNull LighterASTNode node, 
                                                 @NotNull Predicate<IElementType> tokenPredicate) {
    // `FlyweightCapableTreeStructure` returns children through an out-parameter, so a `Ref`
    // receives the array.
    Ref<LighterASTNode[]> childrenRef = new Ref<>();
    tree.getChildren(node, childrenRef);
    // Null slots and whitespace tokens are always dropped, and the predicate then removes operator
    // and parenthesis tokens, leaving only the operand nodes.
    return ContainerUtil.filter(childrenRef.get(), c -> {
      if (c == null) return false;
      IElementType tokenType = c.getTokenType();
      return tokenType != TokenType.WHITE_SPACE && tokenPredicate.test(c.getTokenType());
    });
  }

  @NotNull
  public static MatchingResult eval(@NotNull String text,
                                    @NotNull FlyweightCapableTreeStructure<LighterASTNode> tree, 
                                    @NotNull LighterASTNode node, 
                                    @NotNull GoBuildTagEnvironment env) {
    IElementType tokenType = node.getTokenType();

    if (tokenType == GoBuildElementType.TAG) {
      // For text `linux && amd64` with a tag node spanning offsets 0 to 5, this looks up `linux`.
      return env.inferMatchingResult(text.substring(node.getStartOffset(), node.getEndOffset()));
    }
    if (tokenType == GoBuildElementType.PAR) {
      // With both parentheses filtered out, a well-formed group leaves exactly its inner
      // expression.
      List<LighterASTNode> children = getChildren(tree, node, (e) -> e != GoBuildToken.LPAREN && e != GoBuildToken.RPAREN);
      if (children.size() == 1) {
        return eval(text, tree, children.get(0), env);
      }
      return MatchingResult.mismatch(MatchingReason.SYNTAX);
    }
    if (tokenType == GoBuildElementType.NOT) {
      // Nothing is filtered here, so a well-formed `!x` yields two children: the `!` token at
      // index 0 and the operand at index 1, which is the one evaluated.
      List<LighterASTNode> children = getChildren(tree, node, e -> true);
      if (children.size() == 2) {
        return eval(text, tree, children.get(1), env).invert();
      }
      return MatchingResult.mismatch(MatchingReason.SYNTAX);
    }
    if (tokenType == GoBuildElementType.AND) {
      // Removing the `&&` tokens leaves the operands, e.g. three for `a && b && c`.
      List<LighterASTNode> children = getChildren(tree, node, e -> e != GoBuildToken.AND);
      return MatchingResult.and(children, c -> eval(text, tree, c, env));
    }
    if (tokenType == GoBuildElementType.OR) {
      List<LighterASTNode> children = getChildren(tree, node, e -> e != GoBuildToken.OR);
      return MatchingResult.or(children, c -> eval(text, tree, c, env));
    }

    // Error nodes and any other unexpected node types end up here.
    return MatchingResult.mismatch(MatchingReason.SYNTAX);
  }

  /**
   * Separate `+build` lines must all hold, so the list is combined with AND.
   */
  public static MatchingResult eval(@NotNull List<GoPlusBuildElement> constraints,
                                    @NotNull GoBuildTagEnvironment env) {
    return MatchingResult.and(constraints, c -> eval(c, env));
  }

  /**
   * Mirrors the `//go:build` evaluator, but `+build` syntax has no parenthesised group, so there
   * is no `PAR` case.
   */
  private static MatchingResult eval(@NotNull GoPlusBuildElement e, @NotNull GoBuildTagEnvironment env) {
    if (e instanceof GoPlusBuildTagElement) {
      return env.inferMatchingResult(e.getText());
    }
    if (e instanceof GoPlusBuildNotElement) {
      GoPlusBuildElement onlyElement = Objects.requireNonNull(ContainerUtil.getOnlyItem(PsiTreeUtil.getChildrenOfTypeAsList(e, GoPlusBuildElement.class)));
      return eval(onlyElement, env).invert();
    }
    if (e instanceof GoPlusBuildAndElement) {
      return MatchingResult.and(PsiTreeUtil.getChildrenOfTypeAsList(e, GoPlusBuildElement.class), c -> eval(c, env));
    }
    if (e instanceof GoPlusBuildOrElement) {
      return MatchingResult.or(PsiTreeUtil.getChildrenOfTypeAsList(e, GoPlusBuildElement.class), c -> eval(c, env));
    }
    throw new RuntimeException("Unknown element type " + e.getNode().getElementType());
  }

  @NotNull
  public static Set<String> getTags(@NotNull GoBuildElement element) {
    return SyntaxTraverser.psiTraverser(element)
                          .filter(GoBuildTagElement.class)
                          .map(PsiElement::getText)
                          .toSet();
  }

  @NotNull
  public static Set<String> getTags(@NotNull List<GoPlusBuildElement> elements) {
    Set<String> result = new HashSet<>();
    for (GoPlusBuildElement element : elements) {
      result.addAll(
        SyntaxTraverser.psiTraverser(element)
                       .filter(GoPlusBuildTagElement.class)
                       .map(PsiElement::getText)
                       .toList()
      );
    }
    return result;
  }

  @NotNull
  private static List<String> getPlusBuildConstraints(@NotNull GoBuildElement element) {
    Expr expr = convertToExpr(element);
    if (expr == null) {
      return Collections.emptyList();
    }
    // Applies De Morgan's laws from the top. For example `!(a && b)` becomes `!a || !b`, and `!!a`
    // becomes `a`. Afterwards every `NotExpr` wraps a `TagExpr` directly, which is what makes
    // treating `NotExpr` as a `Leaf` correct below.
    expr = pushNot(expr, false);

    List<PlusBuildOrExpr> constraints = new ArrayList<>();
    // For `linux && (amd64 || arm64)`, the AND splits into `linux` and `amd64 || arm64`. These
    // become the constraints `linux` and `amd64 arm64`, one per line.
    for (Expr or : splitAnd(new ArrayList<>(), expr)) {
      PlusBuildOrExpr plusBuildOrExpr = new PlusBuildOrExpr();
      for (Expr and : splitOr(new ArrayList<>(), or)) {
        PlusBuildAndExpr plusBuildAndExpr = new PlusBuildAndExpr();
        for (Expr leaf : splitAnd(new ArrayList<>(), and)) {
          if (leaf instanceof Leaf) {
            plusBuildAndExpr.addLeaf((Leaf)leaf);
          }
          else {
            // An alternative that still contains an OR under an AND cannot be written as a comma
            // list. For `(a && (b || c)) || d`, the alternative `a && (b || c)` splits into `a`
            // and `b || c`, the second is not a `Leaf`, and the whole conversion gives up.
            return Collections.emptyList();
          }
        }
        plusBuildOrExpr.addAnd(plusBuildAndExpr);
      }
      constraints.add(plusBuildOrExpr);
    }

    // The list is never empty here, since `splitAnd` always returns at least the expression
    // itself, so `Collections.max` has a value to return.
    int max = Collections.max(ContainerUtil.map(constraints, o -> o.size()));
    // several constraints with a single alternative each are merged into one comma-separated constraint
    if (constraints.size() > 1 && max == 1) {
      PlusBuildAndExpr and = new PlusBuildAndExpr();
      for (PlusBuildOrExpr or : constraints) {
        for (PlusBuildAndExpr myAnd : or.myAnds) {
          and.myLeaves.addAll(myAnd.myLeaves);
        }
      }
      PlusBuildOrExpr or = new PlusBuildOrExpr();
      or.addAnd(and);
      constraints = Collections.singletonList(or);
    }
    return ContainerUtil.map(constraints, o -> o.toString());
  }

  @Nullable
  private static Expr convertToExpr(@Nullable PsiElement e) {
    if (e instanceof GoBuildTagElement) {
      return new TagExpr(e.getText());
    }
    if (e instanceof GoBuildParElement) {
      // `PAR` and `NOT` nodes need `getChildren()` to hold exactly one item that is a
      // `GoBuildElement`; otherwise the result is null.
      GoBuildElement onlyElement = ObjectUtils.tryCast(ContainerUtil.getOnlyItem(Arrays.asList(e.getChildren())), GoBuildElement.class);
      return onlyElement != null ? convertToExpr(onlyElement) : null;
    }
    if (e instanceof GoBuildNotElement) {
      GoBuildElement onlyElement = ObjectUtils.tryCast(ContainerUtil.getOnlyItem(Arrays.asList(e.getChildren())), GoBuildElement.class);
      Expr child = convertToExpr(onlyElement);
      return child != null ? new NotExpr(child) : null;
    }
    if (e instanceof GoBuildAndElement) {
      List<Expr> children = convertToExpressions(e);
      return children != null ? new AndExpr(children) : null;
    }
    if (e instanceof GoBuildOrElement) {
      List<Expr> children = convertToExpressions(e);
      return children != null ? new OrExpr(children) : null;
    }
    return null;
  }

  @Nullable
  private static List<Expr> convertToExpressions(@NotNull PsiElement e) {
    List<Expr> children = new ArrayList<>();
    for (PsiElement child : e.getChildren()) {
      Expr expr = convertToExpr(child);
      // One unconvertible operand invalidates the whole AND or OR.
      if (expr == null) return null;
      children.add(expr);
    }
    return children;
  }

  @NotNull
  private static List<Expr> splitAnd(@NotNull List<Expr> list, @NotNull Expr expr) {
    if (expr instanceof AndExpr) {
      for (Expr child : ((AndExpr)expr).myChildren) {
        splitAnd(list, child);
      }
    }
    else {
      list.add(expr);
    }
    return list;
  }

  @NotNull
  private static List<Expr> splitOr(@NotNull List<Expr> list, @NotNull Expr expr) {
    if (expr instanceof OrExpr) {
      for (Expr child : ((OrExpr)expr).myChildren) {
        splitOr(list, child);
      }
    }
    else {
      list.add(expr);
    }
    return list;
  }

  @NotNull
  private static Expr pushNot(@NotNull Expr expr, boolean not) {
    if (expr instanceof TagExpr) {
      return not ? new NotExpr(expr) : expr;
    }
    if (expr instanceof NotExpr) {
      return pushNot(((NotExpr)expr).myChild, !not);
    }
    if (expr instanceof AndExpr) {
      List<Expr> children = ContainerUtil.map(((AndExpr)expr).myChildren, c -> pushNot(c, not));
      return not ? new OrExpr(children) : new AndExpr(children);
    }
    if (expr instanceof OrExpr) {
      List<Expr> children = ContainerUtil.map(((OrExpr)expr).myChildren, c -> pushNot(c, not));
      return not ? new AndExpr(children) : new OrExpr(children);
    }
    throw new RuntimeException("Unknown expr type " + expr.getClass());
  }

  /**
   * Base for the expressions allowed inside one comma-joined `+build` term: a tag, or a negated
   * tag once `pushNot` has run.
   */
  private abstract static class Leaf extends Expr {
  }

  private static class OrExpr extends Expr {
    private final List<Expr> myChildren;

    private OrExpr(@NotNull List<Expr> children) {
      myChildren = children;
    }

    @Override
    public String toString() {
      // Renders `go:build`-style text without parentheses, so nested expressions do not print with
      // their grouping.
      return myChildren.stream().map(it -> it.toString()).collect(Collectors.joining(" || "));
    }
  }

  private static class AndExpr extends Expr {
    private final List<Expr> myChildren;

    private AndExpr(@NotNull List<Expr> children) {
      myChildren = children;
    }

    @Override
    public String toString() {
      return myChildren.stream().map(it -> it.toString()).collect(Collectors.joining(" && "));
    }
  }

  private static class TagExpr extends Leaf {
    private final String myName;

    private TagExpr(@NotNull String name) {
      myName = name;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  private static class NotExpr extends Leaf {
    private final Expr myChild;

    private NotExpr(@NotNull Expr child) {
      myChild = child;
    }

    @Override
    public String toString() {
      // A negated tag prints as, e.g., `!windows`, the same form `+build` syntax uses.
      return "!" + myChild;
    }
  }

  private abstract static class Expr {
  }

  /**
   * One `+build` alternative, in which all leaves must hold.
   */
  private static class PlusBuildAndExpr {
    private final List<Leaf> myLeaves = new ArrayList<>();

    void addLeaf(@NotNull Leaf leaf) {
      myLeaves.add(leaf);
    }

    @Override
    public String toString() {
      // Leaves join with commas, e.g. `linux,!cgo`.
      return myLeaves.stream().map(it -> it.toString()).collect(Collectors.joining(","));
    }
  }

  /**
   * One whole `+build` line, whose alternatives are separated by spaces, e.g. `linux darwin`.
   */
  private static class PlusBuildOrExpr {
    private final List<PlusBuildAndExpr> myAnds = new ArrayList<>();

    void addAnd(@NotNull PlusBuildAndExpr and) {
      myAnds.add(and);
    }

    @Override
    public String toString() {
      return myAnds.stream().map(it -> it.toString()).collect(Collectors.joining(" "));
    }

    /**
     * The number of alternatives, which decides whether single-alternative lines can be merged
     * into one comma list.
     */
    int size() {
      return myAnds.size();
    }
  }
}
