// Stand-in for the IntelliLang plug-in: reads "language=ID" from the comment closest above an element
// or one of its parents.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InjectorUtils {
  private static final Pattern LANGUAGE = Pattern.compile("\\blanguage\\s*=\\s*([\\w.+-]+)");

  public static Pair<PsiComment, CommentInjectionData> findClosestCommentInjectionData(PsiElement context) {
    for (PsiElement element = context; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      PsiElement previous = PsiTreeUtil.skipWhitespacesBackward(element);
      if (!(previous instanceof PsiComment)) continue;
      Matcher matcher = LANGUAGE.matcher(previous.getText());
      // Only the language ID is read. IntelliLang's own comment data also parses prefix= and
      // suffix= options, which this stub ignores.
      if (matcher.find()) return Pair.create((PsiComment)previous, new CommentInjectionData(matcher.group(1)));
    }
    return null;
  }

  public static final class CommentInjectionData {
    private final String myInjectedLanguageId;

    CommentInjectionData(String injectedLanguageId) {
      myInjectedLanguageId = injectedLanguageId;
    }

    public String getInjectedLanguageId() {
      return myInjectedLanguageId;
    }
  }
}
