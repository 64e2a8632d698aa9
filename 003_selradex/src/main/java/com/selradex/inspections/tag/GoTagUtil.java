package com.selradex.inspections.tag;

import com.selradex.GoTypes;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoTag;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the raw-string tag of a struct field as a tag file. Offsets in the tag file count from the first character
 * after the opening backtick.
 */
public final class GoTagUtil {
  /** The raw string token of a struct field's tag. */
  public static final ElementPattern<PsiElement> RAW_STRING_IN_STRUCT_TAG = PlatformPatterns.psiElement(GoTypes.RAW_STRING).inside(GoTag.class);

  private GoTagUtil() {
  }

  /**
   * The tag of a raw string literal, or null when the literal is missing, is not a raw string or does not parse.
   */
  @Nullable
  public static GoTagFile parseTagLiteral(@Nullable GoStringLiteral literal) {
    String text = literal != null ? literal.getText() : "";
    if (text.length() < 2 || !text.startsWith("`") || !text.endsWith("`")) return null;
    return parse(literal.getProject(), text.substring(1, text.length() - 1));
  }

  /**
   * The entry of the tag around an offset of the document: on its key, its value or just after it.
   */
  @Nullable
  public static GoTagEntry getTagEntry(@NotNull PsiElement rawString, int offset) {
    GoTagFile file = parseTagLiteral(ObjectUtils.tryCast(rawString.getParent(), GoStringLiteral.class));
    if (file == null) return null;
    int offsetInTag = offset - rawString.getTextRange().getStartOffset() - 1;
    for (GoTagEntry entry : file.getEntries()) {
      if (entry.getTextRange().getStartOffset() <= offsetInTag && offsetInTag <= entry.getTextRange().getEndOffset()) return entry;
    }
    return null;
  }

  /**
   * A value token with the given text (quotes included), or null when the text is not a value.
   */
  @Nullable
  public static PsiElement createValue(@NotNull Project project, @NotNull String value) {
    GoTagFile file = parse(project, "key:" + value);
    GoTagEntry entry = file != null ? ContainerUtil.getOnlyItem(file.getEntries()) : null;
    return entry != null ? entry.getValue() : null;
  }

  @Nullable
  private static GoTagFile parse(@NotNull Project project, @NotNull String text) {
    GoTagFile file = (GoTagFile)PsiFileFactory.getInstance(project).createFileFromText("tag", GoTagLanguage.INSTANCE, text);
    return PsiTreeUtil.findChildOfType(file, PsiErrorElement.class) == null ? file : null;
  }
}
