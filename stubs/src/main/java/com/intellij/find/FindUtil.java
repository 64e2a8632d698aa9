// Stand-in for the IDE platform: shows found usages in the usage view. Nothing is drawn: each view shown is recorded
// as its title, then its usages, each under the groups that the active rules of the registered providers give it.
package com.intellij.find;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageView;
import com.intellij.usages.rules.UsageGroupingRule;
import com.intellij.usages.rules.UsageGroupingRuleProvider;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class FindUtil {
  private static final List<String> ourShown = new ArrayList<>();

  public static <T> void showInUsageView(PsiElement sourceElement, T[] targets, Function<? super T, ? extends Usage> converter,
                                         String title, Consumer<? super UsageView> usageViewConsumer, Project project) {
    List<UsageGroupingRule> rules = new ArrayList<>();
    for (UsageGroupingRuleProvider provider : UsageGroupingRuleProvider.EP_NAME.getExtensionList()) rules.addAll(List.of(provider.getActiveRules(project)));
    Map<List<String>, List<String>> groups = new LinkedHashMap<>();
    for (T target : targets) {
      Usage usage = converter.fun(target);
      List<String> path = new ArrayList<>();
      for (UsageGroupingRule rule : rules) {
        UsageGroup group = rule.groupUsage(usage);
        if (group != null) path.add(group.getPresentableGroupText());
      }
      groups.computeIfAbsent(path, key -> new ArrayList<>()).add(usage.getPlainText());
    }
    ourShown.add(title);
    groups.forEach((path, rows) -> {
      if (!path.isEmpty()) ourShown.add("  " + String.join(" / ", path));
      rows.forEach(row -> ourShown.add((path.isEmpty() ? "  " : "    ") + row));
    });
  }

  public static List<String> takeShown() {
    List<String> shown = new ArrayList<>(ourShown);
    ourShown.clear();
    return shown;
  }
}
