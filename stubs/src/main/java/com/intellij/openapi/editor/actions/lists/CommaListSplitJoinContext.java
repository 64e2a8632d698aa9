// Stand-in for the IDE platform: splits a comma list one entry per line or joins it, as the language's context says.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CommaListSplitJoinContext {
  private enum Kind {OPEN, CLOSE, ELEMENT, SEPARATOR, TRAILING_COMMA, OTHER}

  private record Token(Kind kind, String text, String gapBefore) {
  }

  public abstract ListWithElements extractData(PsiElement context);

  public abstract String getSplitText(ListWithElements data);

  public abstract String getJoinText(ListWithElements data);

  public abstract boolean needHeadBreak(ListWithElements data, PsiElement firstElement, JoinOrSplit mode);

  public abstract boolean needTailBreak(ListWithElements data, PsiElement lastElement, JoinOrSplit mode);

  public abstract TrailingComma getTrailingComma(ListWithElements data, JoinOrSplit mode, PsiElement lastElement);

  public boolean isValidIntermediateElement(ListWithElements data, PsiElement element) {
    return element instanceof PsiWhiteSpace || isComma(element);
  }

  protected <T extends PsiElement> T getList(PsiElement context, Class<T> listClass) {
    return PsiTreeUtil.getParentOfType(context, listClass, false);
  }

  protected PsiElement nextBreak(ListWithElements data, PsiElement element) {
    for (PsiElement next = element.getNextSibling(); next != null && !data.getElements().contains(next); next = next.getNextSibling()) {
      if (next instanceof PsiWhiteSpace && next.textContains('\n')) return next;
    }
    return null;
  }

  private static boolean isComma(PsiElement element) {
    return element.textMatches(",");
  }

  public String reformat(ListWithElements data, JoinOrSplit mode) {
    List<? extends PsiElement> elements = data.getElements();
    if (elements.isEmpty()) return null;
    PsiElement list = data.getList();
    PsiElement last = elements.get(elements.size() - 1);
    PsiElement open = list.getFirstChild() instanceof PsiWhiteSpace || elements.contains(list.getFirstChild()) ? null : list.getFirstChild();
    PsiElement close = list.getLastChild() == open || elements.contains(list.getLastChild()) ? null : list.getLastChild();
    TrailingComma trailingComma = getTrailingComma(data, mode, last);
    List<Token> tokens = new ArrayList<>();
    StringBuilder gap = new StringBuilder();
    int elementIndex = -1;
    for (PsiElement child = list.getFirstChild(); child != null; child = child.getNextSibling()) {
      Kind kind;
      if (child == open) kind = Kind.OPEN;
      else if (child == close) kind = Kind.CLOSE;
      else if (elements.contains(child)) {
        kind = Kind.ELEMENT;
        elementIndex++;
      }
      else if (!isValidIntermediateElement(data, child)) return null;
      else if (child instanceof PsiWhiteSpace) {
        gap.append(child.getText());
        continue;
      }
      else if (isComma(child)) kind = elementIndex < elements.size() - 1 ? Kind.SEPARATOR : Kind.TRAILING_COMMA;
      else kind = Kind.OTHER;
      if (kind == Kind.TRAILING_COMMA && trailingComma == TrailingComma.REMOVE_IF_EXISTS) continue;
      tokens.add(new Token(kind, child.getText(), gap.toString()));
      gap.setLength(0);
    }
    if (trailingComma == TrailingComma.ADD_IF_NOT_EXISTS && tokens.stream().noneMatch(token -> token.kind == Kind.TRAILING_COMMA)) {
      int at = tokens.get(tokens.size() - 1).kind == Kind.CLOSE ? tokens.size() - 1 : tokens.size();
      tokens.add(at, new Token(Kind.TRAILING_COMMA, ",", ""));
    }
    String fileText = list.getContainingFile().getText();
    int lineStart = fileText.lastIndexOf('\n', list.getTextRange().getStartOffset() - 1) + 1;
    int indentEnd = lineStart;
    while (indentEnd < fileText.length() && (fileText.charAt(indentEnd) == ' ' || fileText.charAt(indentEnd) == '\t')) indentEnd++;
    String indent = fileText.substring(lineStart, indentEnd);
    // Guesses the indent from the text: the list line's own indent plus a tab if the file uses
    // tabs, else four spaces; the platform adjusts line indents through the project's code style
    // instead.
    String inner = indent + (indent.contains("\t") || fileText.contains("\n\t") ? "\t" : "    ");
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < tokens.size(); i++) {
      Token token = tokens.get(i);
      Kind previous = i == 0 ? null : tokens.get(i - 1).kind;
      String before = token.gapBefore;
      if (previous == Kind.OPEN) {
        before = edge(before, needHeadBreak(data, elements.get(0), mode), mode, inner);
      }
      else if (token.kind == Kind.CLOSE) {
        before = edge(before, needTailBreak(data, last, mode), mode, indent);
      }
      else if (token.kind == Kind.SEPARATOR || token.kind == Kind.TRAILING_COMMA) {
        if (mode == JoinOrSplit.JOIN) before = "";
      }
      else if (previous == Kind.SEPARATOR) {
        before = mode == JoinOrSplit.SPLIT ? lineBreak(before, inner) : " ";
      }
      else if (previous != null && mode == JoinOrSplit.JOIN) {
        before = before.isEmpty() ? "" : " ";
      }
      result.append(before).append(token.text);
    }
    return result.append(gap).toString();
  }

  private static String edge(String gap, boolean needed, JoinOrSplit mode, String indent) {
    return needed ? lineBreak(gap, indent) : mode == JoinOrSplit.JOIN ? "" : gap;
  }

  private static String lineBreak(String gap, String indent) {
    return gap.contains("\n") ? gap : "\n" + indent;
  }
}
