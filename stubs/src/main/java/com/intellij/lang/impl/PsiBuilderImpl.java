// Stand-in for the IDE platform: the tree builder. It lexes the whole text, hands the parser the
// tokens other than whitespace and comments, records the parser's markers and builds the tree
// from them; whitespace and comments at a marker's edges stay outside it.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public final class PsiBuilderImpl implements PsiBuilder {
  private final Project myProject;
  private final ParserDefinition myDefinition;
  private final CharSequence myText;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Event> myProduction = new ArrayList<>();
  private int myCurrent;

  public PsiBuilderImpl(Project project, ParserDefinition definition, Lexer lexer, CharSequence text) {
    myProject = project;
    myDefinition = definition;
    myText = text;
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      lexer.advance();
    }
    myStarts.add(text.length());
  }

  private boolean isHidden(IElementType type) {
    return type == TokenType.WHITE_SPACE || myDefinition.getWhitespaceTokens().contains(type) || myDefinition.getCommentTokens().contains(type);
  }

  private void skipHidden() {
    while (myCurrent < myTypes.size() && isHidden(myTypes.get(myCurrent))) myCurrent++;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public IElementType getTokenType() {
    skipHidden();
    return myCurrent < myTypes.size() ? myTypes.get(myCurrent) : null;
  }

  @Override
  public String getTokenText() {
    skipHidden();
    return myCurrent < myTypes.size() ? myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString() : null;
  }

  @Override
  public int getCurrentOffset() {
    skipHidden();
    return myStarts.get(myCurrent);
  }

  @Override
  public void advanceLexer() {
    skipHidden();
    if (myCurrent < myTypes.size()) myCurrent++;
  }

  @Override
  public boolean eof() {
    return getTokenType() == null;
  }

  @Override
  public IElementType lookAhead(int steps) {
    skipHidden();
    int index = myCurrent;
    for (int i = 0; i < steps && index < myTypes.size(); i++) {
      index++;
      while (index < myTypes.size() && isHidden(myTypes.get(index))) index++;
    }
    return index < myTypes.size() ? myTypes.get(index) : null;
  }

  @Override
  public IElementType rawLookup(int steps) {
    int index = myCurrent + steps;
    return index >= 0 && index < myTypes.size() ? myTypes.get(index) : null;
  }

  @Override
  public boolean isNewLineBefore() {
    skipHidden();
    for (int index = myCurrent - 1; index >= 0 && isHidden(myTypes.get(index)); index--) {
      CharSequence text = myText.subSequence(myStarts.get(index), myStarts.get(index + 1));
      if (text.toString().indexOf('\n') >= 0) return true;
    }
    return false;
  }

  @Override
  public Marker mark() {
    skipHidden();
    StartMarker marker = new StartMarker(myCurrent);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(String message) {
    mark().error(message);
  }

  @Override
  public ASTNode getTreeBuilt() {
    Deque<CompositeElement> stack = new ArrayDeque<>();
    CompositeElement root = null;
    int lexeme = 0;
    for (int i = 0; i < myProduction.size(); i++) {
      Event event = myProduction.get(i);
      int index = i == 0 ? 0 : i == myProduction.size() - 1 ? myTypes.size() : event.lexeme();
      if (!stack.isEmpty()) lexeme = flush(stack.peek(), lexeme, index);
      if (event instanceof StartMarker) {
        StartMarker start = (StartMarker)event;
        if (start.myCollapse) {
          int end = start.myDone.lexeme();
          StringBuilder text = new StringBuilder();
          for (int token = lexeme; token < end; token++) text.append(myText, myStarts.get(token), myStarts.get(token + 1));
          stack.peek().rawAddChildren(new LeafElement(start.myType, text.toString(), myDefinition));
          lexeme = Math.max(lexeme, end);
          while (myProduction.get(i) != start.myDone) i++;
          continue;
        }
        CompositeElement node = start.myType instanceof IFileElementType ? new FileElement(start.myType, myDefinition)
                                                                         : new CompositeElement(start.myType, myDefinition);
        node.setErrorDescription(start.myErrorMessage);
        if (stack.isEmpty()) root = node;
        else stack.peek().rawAddChildren(node);
        stack.push(node);
      }
      else {
        stack.pop();
      }
    }
    return root;
  }

  @Override
  public FlyweightCapableTreeStructure<LighterASTNode> getLightTree() {
    // This stub builds the full tree and casts it to a light one, unlike the platform, which makes
    // a light tree without building AST nodes.
    LighterASTNode root = (LighterASTNode)getTreeBuilt();
    return new FlyweightCapableTreeStructure<>() {
      @Override
      public LighterASTNode getRoot() {
        return root;
      }

      @Override
      public int getChildren(LighterASTNode parent, Ref<LighterASTNode[]> into) {
        ASTNode[] children = ((ASTNode)parent).getChildren(null);
        into.set(Arrays.copyOf(children, children.length, LighterASTNode[].class));
        return children.length;
      }
    };
  }

  private int flush(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      parent.rawAddChildren(new LeafElement(myTypes.get(i), myText.subSequence(myStarts.get(i), myStarts.get(i + 1)), myDefinition));
    }
    return Math.max(from, to);
  }

  private interface Event {
    int lexeme();
  }

  private static final class DoneMarker implements Event {
    private final int myLexeme;

    private DoneMarker(int lexeme) {
      myLexeme = lexeme;
    }

    @Override
    public int lexeme() {
      return myLexeme;
    }
  }

  private final class StartMarker implements Marker, Event {
    private final int myLexeme;
    private IElementType myType;
    private DoneMarker myDone;
    private String myErrorMessage;
    private boolean myCollapse;

    private StartMarker(int lexeme) {
      myLexeme = lexeme;
    }

    @Override
    public int lexeme() {
      return myLexeme;
    }

    @Override
    public Marker precede() {
      StartMarker marker = new StartMarker(myLexeme);
      myProduction.add(myProduction.lastIndexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProduction.remove(myProduction.lastIndexOf(this));
    }

    @Override
    public void rollbackTo() {
      myCurrent = myLexeme;
      myProduction.subList(myProduction.lastIndexOf(this), myProduction.size()).clear();
    }

    private int endLexeme(int end) {
      while (end > myLexeme && isHidden(myTypes.get(end - 1))) end--;
      return end;
    }

    @Override
    public void done(IElementType type) {
      myType = type;
      myDone = new DoneMarker(endLexeme(myCurrent));
      myProduction.add(myDone);
    }

    @Override
    public void collapse(IElementType type) {
      done(type);
      myCollapse = true;
    }

    @Override
    public void doneBefore(IElementType type, Marker before) {
      myType = type;
      StartMarker beforeMarker = (StartMarker)before;
      myDone = new DoneMarker(endLexeme(beforeMarker.myLexeme));
      myProduction.add(myProduction.lastIndexOf(beforeMarker), myDone);
    }

    @Override
    public void error(String message) {
      myErrorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }
  }
}
