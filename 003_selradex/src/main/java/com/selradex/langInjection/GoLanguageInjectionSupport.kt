/*
 * Lets IntelliLang treat Go string literals as injection hosts under the id "go", using patterns
 * from GoLanguageInjectionPatterns. In a headless application it stays off unless a test turns it
 * on.
 */
package com.selradex.langInjection

import com.selradex.psi.GoStringLiteral
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.testFramework.TestModeFlags
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport
import org.jetbrains.annotations.TestOnly

class GoLanguageInjectionSupport : AbstractLanguageInjectionSupport() {

  override fun getId() = ID

  override fun isApplicableTo(host: PsiLanguageInjectionHost?): Boolean {
    // Tests run headless, so they get no injections unless ENABLE_IN_TESTS was set through
    // enableInTests.
    return host is GoStringLiteral && (!ApplicationManager.getApplication().isHeadlessEnvironment || TestModeFlags.`is`(ENABLE_IN_TESTS))
  }

  override fun useDefaultInjector(host: PsiLanguageInjectionHost?): Boolean = true

  override fun getPatternClasses(): Array<Class<*>> = arrayOf(GoLanguageInjectionPatterns::class.java)

  override fun useDefaultCommentInjector() = false

  companion object {
    private const val ID = "go"

    private val ENABLE_IN_TESTS = Key.create<Boolean>("GoLanguageInjectionSupport.ENABLE_IN_TESTS")

    /**
     * The flag is reset when the given disposable is disposed.
     */
    @TestOnly
    fun enableInTests(disposable: Disposable) {
      TestModeFlags.set<Boolean>(ENABLE_IN_TESTS, true, disposable)
    }
  }
}
