// Stand-in for the IDE platform: an extension (testFinder) that finds the tests of code.
package com.intellij.testIntegration;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface TestFinder {
  ExtensionPointName<TestFinder> EP_NAME = ExtensionPointName.create("com.intellij.testFinder");
}
