package com.selradex.refactor.util;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with the comments on the lines above it and those after it on its last line, moved and deleted as one.
 */
public final class GoCommentsHolder<T extends PsiElement> {
  private final List<PsiComment> myUpperComments;
  private final T myElement;
  private final List<PsiComment> myAfterComments;

  private GoCommentsHolder(@NotNull List<PsiComment> upperComments, @NotNull T element, @NotNull List<PsiComment> afterComments) {
    myUpperComments = upperComments;
    myElement = element;
    myAfterComments = afterComments;
  }

  /** The element with its comments. */
  @NotNull
  public static <T extends PsiElement> GoCommentsHolder<T> create(@NotNull T element) {
    return create(element, element);
  }

  /** The element with the comments of another that holds it, such as the declaration of a single spec. */
  @NotNull
  public static <T extends PsiElement> GoCommentsHolder<T> create(@NotNull T element, @NotNull PsiElement holder) {
    return withComments(GoDocumentationProvider.getUpperComments(holder), element, GoDocumentationProvider.getAfterComments(holder));
  }

  @NotNull
  public static <T extends PsiElement> GoCommentsHolder<T> withComments(@NotNull List<PsiComment> upperComments, @NotNull T element,
                                                                       @NotNull List<PsiComment> afterComments) {
    return new GoCommentsHolder<>(upperComments, element, afterComments);
  }

  @NotNull
  public static <T extends PsiElement> GoCommentsHolder<T> withUpperComments(@NotNull List<PsiComment> upperComments, @NotNull T element) {
    return withComments(upperComments, element, List.of());
  }

  @NotNull
  public static <T extends PsiElement> GoCommentsHolder<T> elementOnly(@NotNull T element) {
    return withComments(List.of(), element, List.of());
  }

  @NotNull
  public List<PsiComment> getUpperComments() {
    return myUpperComments;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }

  @NotNull
  public List<PsiComment> getAfterComments() {
    return myAfterComments;
  }

  /** The first upper comment, else the element. */
  @NotNull
  public PsiElement startElement() {
    return myUpperComments.isEmpty() ? myElement : myUpperComments.get(0);
  }

  /**
   * Adds copies of the comments and the element before the anchor, each upper comment on a line of its own and the
   * after comments behind the element; returns what it added, in order.
   */
  @NotNull
  public List<PsiElement> addBefore(@NotNull PsiElement anchor) {
    PsiElement parent = anchor.getParent();
    List<PsiElement> added = new ArrayList<>();
    for (PsiComment comment : myUpperComments) {
      added.add(parent.addBefore(comment, anchor));
      parent.addBefore(GoElementFactory.createNewLine(anchor.getProject()), anchor);
    }
    added.add(parent.addBefore(myElement, anchor));
    for (PsiComment comment : myAfterComments) {
      parent.addBefore(PsiParserFacade.getInstance(anchor.getProject()).createWhiteSpaceFromText(" "), anchor);
      added.add(parent.addBefore(comment, anchor));
    }
    return added;
  }

  /** Deletes everything from the first holder's start to the second's last comment or element, siblings of one parent. */
  public static void deleteAsChildRange(@NotNull GoCommentsHolder<?> first, @NotNull GoCommentsHolder<?> second) {
    PsiElement end = second.myAfterComments.isEmpty() ? second.myElement : second.myAfterComments.get(second.myAfterComments.size() - 1);
    first.startElement().getParent().deleteChildRange(first.startElement(), end);
  }
}
