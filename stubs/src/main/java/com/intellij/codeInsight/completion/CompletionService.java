// Stand-in for the IDE platform: basic completion at an offset of a file: a copy of the file with the
// dummy identifier at the caret is handed to the completion.contributor extensions of its language,
// with the variants of the reference at the caret, and the elements that match the identifier prefix before the
// caret are returned, higher priority first.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiFileFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CompletionService {
  public static List<LookupElement> complete(PsiFile file, int offset) {
    String text = file.getText();
    PsiFile copy = PsiFileFactory.getInstance(file.getProject())
      .createFileFromText(file.getName(), file.getLanguage(), text.substring(0, offset) + CompletionUtil.DUMMY_IDENTIFIER_TRIMMED + text.substring(offset));
    copy.putUserData(CompletionUtil.ORIGINAL_FILE, file);
    if (copy instanceof PsiFileBase) ((PsiFileBase)copy).setOriginalFile(file);
    int start = offset;
    while (start > 0 && (Character.isLetterOrDigit(text.charAt(start - 1)) || text.charAt(start - 1) == '_')) start--;
    CompletionParameters parameters = new CompletionParameters(copy.findElementAt(offset), offset);
    CompletionResultSet result = new CompletionResultSet(text.substring(start, offset));
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.completion.contributor")) {
      String language = descriptor.getAttribute("language");
      if ("any".equals(language) || file.getLanguage().getID().equals(language)) {
        ((CompletionContributor)descriptor.getInstance()).fillCompletionVariants(parameters, result);
      }
    }
    for (PsiElement element = copy.findElementAt(offset); element != null && !(element instanceof PsiFile); element = element.getParent()) {
      PsiReference reference = element.getReference();
      if (reference == null) continue;
      for (Object variant : reference.getVariants()) {
        if (variant instanceof LookupElement) result.consume((LookupElement)variant);
      }
      break;
    }
    List<LookupElement> items = new ArrayList<>(result.getItems());
    items.sort(Comparator.comparingDouble(item -> item instanceof PrioritizedLookupElement ? -((PrioritizedLookupElement<?>)item).getPriority() : 0));
    return items;
  }
}
