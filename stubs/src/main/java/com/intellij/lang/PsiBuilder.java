// Stand-in for the IDE platform: feeds a parser with tokens (whitespace and comments skipped) and
// builds the tree from the markers the parser sets.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

public interface PsiBuilder {
  Project getProject();

  CharSequence getOriginalText();

  IElementType getTokenType();

  String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  /** The type of the n-th token after the current one (0 is the current), skipping whitespace and comments. */
  IElementType lookAhead(int steps);

  /** The type of the raw token (whitespace and comments included) at a relative position. */
  IElementType rawLookup(int steps);

  /** True when a newline stands between the previous token and the current one. */
  boolean isNewLineBefore();

  Marker mark();

  void error(String message);

  ASTNode getTreeBuilt();

  FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  interface Marker {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void collapse(IElementType type);

    void doneBefore(IElementType type, Marker before);

    void error(String message);
  }
}
