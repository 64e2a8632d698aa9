// Stand-in for the IDE platform: runs the registered injectors on the host at an offset and makes
// the injected fragment a PSI file of its own (prefix + host text range + suffix), remembering its host.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class InjectedLanguageManager {
  private static final ExtensionPointName<MultiHostInjector> INJECTORS = ExtensionPointName.create("com.intellij.multiHostInjector");
  private final Project myProject;
  private final Map<PsiFile, PsiLanguageInjectionHost> myHosts = new WeakHashMap<>();

  public InjectedLanguageManager(Project project) {
    myProject = project;
  }

  public static InjectedLanguageManager getInstance(Project project) {
    return project.getService(InjectedLanguageManager.class);
  }

  public PsiLanguageInjectionHost getInjectionHost(PsiElement injected) {
    return myHosts.get(injected.getContainingFile());
  }

  public PsiElement findInjectedElementAt(PsiFile hostFile, int hostOffset) {
    for (PsiElement element = hostFile.findElementAt(hostOffset); element != null && !(element instanceof PsiFile);
         element = element.getParent()) {
      // In this stub the injectors run anew on every lookup and build new injected files, where
      // the platform caches the injected files of a host.
      for (Registrar registrar : inject(element)) {
        PsiElement found = registrar.myFile.findElementAt(hostOffset - registrar.myShift);
        if (found != null) return found;
      }
    }
    return null;
  }

  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(PsiElement host) {
    List<Pair<PsiElement, TextRange>> result = new ArrayList<>();
    for (Registrar registrar : inject(host)) result.add(Pair.create(registrar.myFile, registrar.myRange));
    return result.isEmpty() ? null : result;
  }

  private List<Registrar> inject(PsiElement host) {
    List<Registrar> result = new ArrayList<>();
    if (!(host instanceof PsiLanguageInjectionHost)) return result;
    for (MultiHostInjector injector : INJECTORS.getExtensionList()) {
      if (injector.elementsToInjectIn().stream().noneMatch(aClass -> aClass.isInstance(host))) continue;
      Registrar registrar = new Registrar();
      injector.getLanguagesToInject(registrar, host);
      if (registrar.myFile != null) result.add(registrar);
    }
    return result;
  }

  private final class Registrar implements MultiHostRegistrar {
    private Language myLanguage;
    private final StringBuilder myText = new StringBuilder();
    private PsiLanguageInjectionHost myHost;
    private int myShift;
    private PsiFile myFile;
    private TextRange myRange;

    @Override
    public MultiHostRegistrar startInjecting(Language language) {
      myLanguage = language;
      return this;
    }

    @Override
    public MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost host, TextRange rangeInsideHost) {
      myHost = host;
      myRange = rangeInsideHost;
      // Each call overwrites the host, range and shift, so in this stub a multi-place injection
      // maps offsets and its host through the last place only, while the platform keeps every
      // place of the injected file.
      myShift = host.getTextRange().getStartOffset() + rangeInsideHost.getStartOffset() - (prefix == null ? 0 : prefix.length());
      myText.append(prefix == null ? "" : prefix).append(rangeInsideHost.substring(host.getText())).append(suffix == null ? "" : suffix);
      return this;
    }

    @Override
    public void doneInjecting() {
      myFile = PsiFileFactory.getInstance(myProject).createFileFromText("injected", myLanguage, myText);
      myHosts.put(myFile, myHost);
    }
  }
}
