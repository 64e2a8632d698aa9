// Stand-in for the lessons framework: resources, a lesson's end, onboarding feedback and small helpers (a platform action that is not
// loaded here is a stub of its id).
package training.util

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionStub
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.ui.dsl.builder.Panel
import java.io.InputStream
import kotlinx.serialization.json.JsonObjectBuilder
import training.lang.AbstractLangSupport

object DataLoader {
  fun getResourceAsStream(path: String, classLoader: ClassLoader): InputStream =
    classLoader.getResourceAsStream(path) ?: throw IllegalArgumentException("No resource $path")
}

class LessonEndInfo(val lessonPassed: Boolean)

abstract class OnboardingFeedbackData(val reportTitle: String, val lessonEndInfo: LessonEndInfo) {
  abstract val feedbackReportId: String
  abstract val addAdditionalSystemData: JsonObjectBuilder.() -> Unit
  abstract val addRowsForUserAgreement: Panel.() -> Unit

  abstract fun feedbackHasBeenProposed()
}

fun getActionById(actionId: String): AnAction = ActionManager.getInstance().getAction(actionId) ?: ActionStub(actionId, actionId)

fun invokeActionForFocusContext(action: AnAction) {}

fun getFeedbackLink(langSupport: AbstractLangSupport, ratingUnderLearning: Boolean): String? = null

fun Any?.isToStringContains(string: String) = toString().contains(string)
