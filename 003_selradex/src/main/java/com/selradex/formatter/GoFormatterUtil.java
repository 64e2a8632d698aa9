package com.selradex.formatter;

import com.selradex.GoLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formats Go code with gofmt (the one of the Go toolchain on the PATH). The whole file is formatted,
 * and the whitespace inside the element is set to what gofmt gives there; the rest of the file is
 * left alone. Without gofmt, or when gofmt rejects the file, the text stays as it is.
 */
public final class GoFormatterUtil {
  private GoFormatterUtil() {
  }

  /** Formats each of the elements of the file. */
  public static void reformat(@NotNull PsiFile file, @NotNull List<? extends PsiElement> elements) {
    for (PsiElement element : elements) {
      if (element.isValid() && element.getContainingFile() == file) reformat(element);
    }
  }

  public static void reformat(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    String text = file.getText();
    String formatted = gofmt(text);
    if (formatted == null) return;
    List<PsiElement> leaves = new ArrayList<>();
    int end = element.getTextRange().getEndOffset();
    for (PsiElement leaf = PsiTreeUtil.getDeepestFirst(element); leaf != null && leaf.getTextRange().getStartOffset() < end;
         leaf = PsiTreeUtil.nextLeaf(leaf)) {
      if (!(leaf instanceof PsiWhiteSpace) && leaf.getTextLength() > 0) leaves.add(leaf);
    }
    if (leaves.isEmpty()) return;
    // gofmt changes whitespace only, so the element starts after as many non-whitespace characters as before
    int position = skipNonWhitespace(formatted, countNonWhitespace(text, element.getTextRange().getStartOffset()));
    List<String> gaps = new ArrayList<>();
    for (PsiElement leaf : leaves) {
      // a newline that is a token (an automatic semicolon) stays a newline
      boolean newlineToken = leaf.getText().isBlank();
      int start = position;
      while (start < formatted.length() && Character.isWhitespace(formatted.charAt(start)) && !(newlineToken && formatted.charAt(start) == '\n')) {
        start++;
      }
      if (!formatted.startsWith(leaf.getText(), start)) return;
      gaps.add(formatted.substring(position, start));
      position = start + leaf.getTextLength();
    }
    for (int i = 1; i < leaves.size(); i++) {
      setWhitespace(element, leaves.get(i - 1), leaves.get(i), gaps.get(i));
    }
  }

  private static void setWhitespace(@NotNull PsiElement element, @NotNull PsiElement previous, @NotNull PsiElement next, @NotNull String gap) {
    List<PsiElement> current = new ArrayList<>();
    StringBuilder currentText = new StringBuilder();
    for (PsiElement leaf = PsiTreeUtil.nextLeaf(previous); leaf != null && leaf != next; leaf = PsiTreeUtil.nextLeaf(leaf)) {
      if (!(leaf instanceof PsiWhiteSpace)) continue;
      current.add(leaf);
      currentText.append(leaf.getText());
    }
    if (currentText.toString().equals(gap)) return;
    for (PsiElement leaf : current) leaf.delete();
    if (gap.isEmpty()) return;
    PsiElement anchor = next;
    while (anchor.getPrevSibling() == null && anchor.getParent() != element) anchor = anchor.getParent();
    // a whitespace leaf is taken from a parsed snippet, as the lexer makes it
    PsiFile snippet = PsiFileFactory.getInstance(element.getProject()).createFileFromText("a.go", GoLanguage.INSTANCE, "package" + gap + "p");
    PsiElement first = snippet.findElementAt("package".length());
    PsiElement last = PsiTreeUtil.prevLeaf(snippet.findElementAt("package".length() + gap.length()));
    if (first == null || last == null || first.getParent() != last.getParent()) return;
    anchor.getParent().addRangeBefore(first, last, anchor);
  }

  /** Whether only whitespace stands between the start of the line and the element. */
  public static boolean isFirstElementOnLine(@NotNull PsiElement element) {
    PsiElement previous = PsiTreeUtil.prevLeaf(element);
    while (previous != null && (previous.getTextLength() == 0 || previous instanceof PsiWhiteSpace && !previous.textContains('\n'))) {
      previous = PsiTreeUtil.prevLeaf(previous);
    }
    return previous == null || previous.textContains('\n');
  }

  private static int countNonWhitespace(@NotNull String text, int end) {
    int count = 0;
    for (int i = 0; i < end; i++) {
      if (!Character.isWhitespace(text.charAt(i))) count++;
    }
    return count;
  }

  private static int skipNonWhitespace(@NotNull String text, int count) {
    int i = 0;
    while (count > 0 && i < text.length()) {
      if (!Character.isWhitespace(text.charAt(i))) count--;
      i++;
    }
    return i;
  }

  @Nullable
  private static String gofmt(@NotNull String text) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String directory : path.split(File.pathSeparator)) {
      File gofmt = new File(directory, "gofmt");
      if (!gofmt.canExecute()) continue;
      try {
        Process process = new ProcessBuilder(gofmt.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String formatted = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return process.waitFor() == 0 ? formatted : null;
      }
      catch (IOException e) {
        return null;
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return null;
      }
    }
    return null;
  }
}
