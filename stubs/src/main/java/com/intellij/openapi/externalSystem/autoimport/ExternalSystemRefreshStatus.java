// Stand-in for the IDE platform: how a reload of an external project ended.
package com.intellij.openapi.externalSystem.autoimport;

public enum ExternalSystemRefreshStatus {SUCCESS, FAILURE, CANCEL}
