// Stand-in for the microservices plug-in: the actions that the gutter mark of a message-queue access offers
// (extension point microservices.mqLineMarkerActionsProvider), given the targets related to the access.
package com.intellij.microservices.mq.gutters;

import com.intellij.microservices.mq.MQTargetInfo;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.Collection;

public interface MQLineMarkerActionsProvider {
  ExtensionPointName<MQLineMarkerActionsProvider> EP_NAME = new ExtensionPointName<>("com.intellij.microservices.mqLineMarkerActionsProvider");

  Collection<Action> getActions(Collection<MQTargetInfo> relatedItems, PsiElement anchor);

  interface Action {
    AnAction getAction();

    @NlsActions.ActionText String getLineMarkerName();

    @NlsContexts.Tooltip String getLineMarkerTooltipText();

    Icon getLineMarkerIcon();
  }
}
