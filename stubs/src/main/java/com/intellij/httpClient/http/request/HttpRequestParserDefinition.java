// Stand-in for the HTTP client plug-in: lexer, parser and PSI of .http files. A request is an optional
// method and a target (authority, then the path from its first /) on one line, header lines, and after
// a blank line a body that runs up to the next ### line; lines starting with # or // outside a body are
// comments.
package com.intellij.httpClient.http.request;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.httpClient.http.request.psi.HttpHeaderField;
import com.intellij.httpClient.http.request.psi.HttpPathAbsolute;
import com.intellij.httpClient.http.request.psi.HttpRequest;
import com.intellij.httpClient.http.request.psi.HttpRequestMessageBody;
import com.intellij.httpClient.http.request.psi.HttpRequestTarget;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public final class HttpRequestParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType(HttpRequestLanguage.INSTANCE);
  public static final IElementType COMMENT = new IElementType("COMMENT", HttpRequestLanguage.INSTANCE);
  public static final IElementType METHOD = new IElementType("METHOD", HttpRequestLanguage.INSTANCE);
  public static final IElementType TARGET = new IElementType("TARGET", HttpRequestLanguage.INSTANCE);
  public static final IElementType VERSION = new IElementType("VERSION", HttpRequestLanguage.INSTANCE);
  public static final IElementType HEADER_NAME = new IElementType("HEADER_NAME", HttpRequestLanguage.INSTANCE);
  public static final IElementType COLON = new IElementType("COLON", HttpRequestLanguage.INSTANCE);
  public static final IElementType HEADER_VALUE = new IElementType("HEADER_VALUE", HttpRequestLanguage.INSTANCE);
  public static final IElementType BODY = new IElementType("BODY", HttpRequestLanguage.INSTANCE);
  public static final IElementType PATH = new IElementType("PATH", HttpRequestLanguage.INSTANCE);
  public static final IElementType REQUEST_TARGET = new IElementType("REQUEST_TARGET", HttpRequestLanguage.INSTANCE);
  public static final IElementType PATH_ABSOLUTE = new IElementType("PATH_ABSOLUTE", HttpRequestLanguage.INSTANCE);
  public static final IElementType MESSAGE_BODY = new IElementType("MESSAGE_BODY", HttpRequestLanguage.INSTANCE);
  public static final IElementType REQUEST = new IElementType("REQUEST", HttpRequestLanguage.INSTANCE);
  public static final IElementType HEADER_FIELD = new IElementType("HEADER_FIELD", HttpRequestLanguage.INSTANCE);

  @Override
  public Lexer createLexer(Project project) {
    return new HttpLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) {
        if (builder.getTokenType() == METHOD || builder.getTokenType() == TARGET || builder.getTokenType() == PATH) parseRequest(builder);
        else builder.advanceLexer();
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  private static void parseRequest(PsiBuilder builder) {
    PsiBuilder.Marker request = builder.mark();
    if (builder.getTokenType() == METHOD) builder.advanceLexer();
    PsiBuilder.Marker target = builder.mark();
    if (builder.getTokenType() == TARGET) builder.advanceLexer();
    wrap(builder, PATH, PATH_ABSOLUTE);
    target.done(REQUEST_TARGET);
    if (builder.getTokenType() == VERSION) builder.advanceLexer();
    while (builder.getTokenType() == HEADER_NAME) {
      PsiBuilder.Marker header = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == COLON) builder.advanceLexer();
      if (builder.getTokenType() == HEADER_VALUE) builder.advanceLexer();
      header.done(HEADER_FIELD);
    }
    wrap(builder, BODY, MESSAGE_BODY);
    request.done(REQUEST);
  }

  private static void wrap(PsiBuilder builder, IElementType token, IElementType type) {
    if (builder.getTokenType() != token) return;
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(type);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(COMMENT);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    if (node.getElementType() == REQUEST) return new HttpRequest(node);
    if (node.getElementType() == HEADER_FIELD) return new HttpHeaderField(node);
    if (node.getElementType() == REQUEST_TARGET) return new HttpRequestTarget(node);
    if (node.getElementType() == PATH_ABSOLUTE) return new HttpPathAbsolute(node);
    if (node.getElementType() == MESSAGE_BODY) return new HttpRequestMessageBody(node);
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, HttpRequestLanguage.INSTANCE) {
    };
  }

  private static final class HttpLexer extends LexerBase {
    private CharSequence myBuffer;
    private int myEnd;
    private final List<IElementType> myTypes = new ArrayList<>();
    private final List<Integer> myStarts = new ArrayList<>();
    private int myIndex;

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myEnd = endOffset;
      myTypes.clear();
      myStarts.clear();
      myIndex = 0;
      boolean inHeaders = false;
      int offset = startOffset;
      add(TokenType.WHITE_SPACE, offset);
      while (offset < endOffset) {
        int lineEnd = lineEnd(offset);
        String line = buffer.subSequence(offset, lineEnd).toString();
        if (line.isBlank()) {
          add(TokenType.WHITE_SPACE, offset);
          if (inHeaders) {
            inHeaders = false;
            offset = body(next(lineEnd));
            continue;
          }
        }
        else if (line.startsWith("#") || line.startsWith("//")) {
          add(COMMENT, offset);
          add(TokenType.WHITE_SPACE, lineEnd);
          inHeaders &= !line.startsWith("###");
        }
        else if (inHeaders) {
          int colon = line.indexOf(':');
          add(HEADER_NAME, offset);
          if (colon >= 0) {
            add(COLON, offset + colon);
            int value = offset + colon + 1;
            while (value < lineEnd && Character.isWhitespace(buffer.charAt(value))) value++;
            add(TokenType.WHITE_SPACE, offset + colon + 1);
            add(HEADER_VALUE, value);
          }
          add(TokenType.WHITE_SPACE, offset + line.stripTrailing().length());
        }
        else {
          String[] words = line.trim().split("\\s+");
          boolean method = words.length > 1 && words[0].matches("[A-Z]+");
          int word = offset + line.indexOf(words[0]);
          if (method) {
            add(METHOD, word);
            add(TokenType.WHITE_SPACE, word + words[0].length());
            word = offset + line.indexOf(words[1], word + words[0].length() - offset);
          }
          String targetText = words[method ? 1 : 0];
          int path = targetText.indexOf('/', targetText.contains("://") ? targetText.indexOf("://") + 3 : 0);
          // A {{name}} variable stays plain text inside the TARGET or PATH token here, whereas the
          // HTTP client plug-in lexes variables as elements of their own.
          add(path == 0 ? PATH : TARGET, word);
          if (path > 0) add(PATH, word + path);
          int target = word + words[method ? 1 : 0].length();
          if (words.length > (method ? 2 : 1)) {
            add(TokenType.WHITE_SPACE, target);
            add(VERSION, offset + line.indexOf(words[method ? 2 : 1], target - offset));
          }
          add(TokenType.WHITE_SPACE, offset + line.stripTrailing().length());
          inHeaders = true;
        }
        offset = next(lineEnd);
      }
      add(null, endOffset);
    }

    /**
     * Everything after the blank line up to the next ### line becomes one BODY token. A `> {% ...
     * %}` response handler, a `>> file` redirect or a `< file` input therefore stays body text
     * here, unlike the HTTP client plug-in, which parses each as its own element.
     */
    private int body(int offset) {
      int end = offset;
      while (end < myEnd && !myBuffer.subSequence(end, lineEnd(end)).toString().startsWith("###")) end = next(lineEnd(end));
      int textEnd = end;
      while (textEnd > offset && Character.isWhitespace(myBuffer.charAt(textEnd - 1))) textEnd--;
      int textStart = offset;
      while (textStart < textEnd && Character.isWhitespace(myBuffer.charAt(textStart))) textStart++;
      if (textStart < textEnd) {
        add(BODY, textStart);
        add(TokenType.WHITE_SPACE, textEnd);
      }
      return end;
    }

    private int lineEnd(int offset) {
      while (offset < myEnd && myBuffer.charAt(offset) != '\n') offset++;
      return offset;
    }

    private int next(int lineEnd) {
      return Math.min(lineEnd + 1, myEnd);
    }

    private void add(IElementType type, int start) {
      int last = myTypes.size() - 1;
      if (last >= 0 && myStarts.get(last) == start) {
        myTypes.set(last, type);
      }
      else if (last >= 0 && type == TokenType.WHITE_SPACE && myTypes.get(last) == TokenType.WHITE_SPACE) {
        return;
      }
      else {
        myTypes.add(type);
        myStarts.add(start);
      }
    }

    @Override
    public int getState() {
      return 0;
    }

    @Override
    public IElementType getTokenType() {
      return myTypes.get(myIndex);
    }

    @Override
    public int getTokenStart() {
      return myStarts.get(myIndex);
    }

    @Override
    public int getTokenEnd() {
      return myIndex + 1 < myStarts.size() ? myStarts.get(myIndex + 1) : myEnd;
    }

    @Override
    public void advance() {
      myIndex++;
    }

    @Override
    public CharSequence getBufferSequence() {
      return myBuffer;
    }

    @Override
    public int getBufferEnd() {
      return myEnd;
    }
  }
}
