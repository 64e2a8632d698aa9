/*
 * Defines the Go learning course: it builds the list of lesson modules offered to the user and the
 * table that links lesson ids to tip ids. modules() puts ten Go modules first and then the common
 * Git modules found through CourseManager. Each Go module is a GoLearningModule that carries its
 * resource folder and a function that creates its lessons. Two general lessons get Go sample code
 * that loadSample reads from resources. The tips table starts from Go lesson ids and then takes in
 * the Git course's table, whose entries win on a shared key.
 */
package com.selradex.training.learn.course

import com.selradex.GoLanguage
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.completion.GoBasicCompletionLesson
import com.selradex.training.learn.lesson.completion.GoPostfixCompletionLesson
import com.selradex.training.learn.lesson.completion.GoSmartTypeCompletionLesson
import com.selradex.training.learn.lesson.debugging.GoDumpGoroutines
import com.selradex.training.learn.lesson.editing.GoCommentsLesson
import com.selradex.training.learn.lesson.editing.GoDocComments
import com.selradex.training.learn.lesson.editing.GoQuickDocumentation
import com.selradex.training.learn.lesson.generics.GoGeneratingTestsForGenerics
import com.selradex.training.learn.lesson.generics.GoGenericsImplementMethods
import com.selradex.training.learn.lesson.generics.GoGenericsInspections
import com.selradex.training.learn.lesson.generics.GoGenericsRunCode
import com.selradex.training.learn.lesson.intentions.GoQuickFixesRefactoringsDocumentation
import com.selradex.training.learn.lesson.onboarding.GoOnboardingTourLesson
import com.selradex.training.learn.lesson.navigation.GoCommentNavigation
import com.selradex.training.learn.lesson.navigation.GoNavigateToInternalAndBuildConstraints
import com.selradex.training.learn.lesson.refactorings.GoExtractMethodsWithReturnsLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractVariablesLesson
import com.selradex.training.learn.lesson.refactorings.GoRenameLesson
import com.selradex.training.learn.lesson.release.GoConvertIntStringSingleDouble
import com.selradex.training.learn.lesson.release.GoImplementMethods
import com.selradex.training.learn.lesson.release.GoLessonRenameGenericReceivers
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindowAnchor
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import training.dsl.LessonUtil
import training.dsl.parseLessonSample
import training.learn.CourseManager
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase
import training.learn.course.LessonType
import training.learn.lesson.general.GotoActionLesson
import training.learn.lesson.general.SelectLesson
import training.util.DataLoader

/**
 * The course is keyed by the Go language id passed to LearningCourseBase.
 */
class GoLearningCourse : LearningCourseBase(GoLanguage.INSTANCE.id) {
  /**
   * It is inner so that the superclass call and the anchor override can reach the course's
   * langSupport, and every module is of the PROJECT lesson type. initLessons is passed on as a
   * function, so its lessons are built each time IftModule invokes it, not when the module is
   * created.
   */
  inner class GoLearningModule(
    @NonNls id: String,
    @Nls name: String,
    @Nls description: String,
    val lessonsDir: @NlsSafe String,
    initLessons: () -> List<KLesson>,
  ) : IftModule(id, name, description, langSupport, LessonType.PROJECT, initLessons) {
    /**
     * Derived from the folder name, so lessonsDir "BasicEditing" gives "BasicEditing.go".
     */
    override val sampleFilePath: String = "$lessonsDir.go"
    /**
     * Resource path of the module's folder, for example "modules/go/Refactorings". It shares the
     * modules/go prefix with loadSample, so the two must change together.
     */
    val lessonsPath: String = "modules/go/$lessonsDir"

    /**
     * The learn window side comes from the language support and is the same for every project,
     * because the project argument is not consulted.
     */
    override fun preferredLearnWindowAnchor(project: Project): ToolWindowAnchor = langSupport.toolWindowAnchor
  }

  /** A sample of the host's lessons, by its path under modules/go. */
  private fun loadSample(path: String) =
    parseLessonSample(DataLoader.getResourceAsStream("modules/go/$path", javaClass.classLoader).readBytes().toString(Charsets.UTF_8))

  /**
   * Returns the Go modules from stableModules followed by the shared Git modules, as one
   * collection.
   */
  override fun modules(): Collection<IftModule> {
    // If CourseManager holds no common modules under "Git", the course consists of the Go modules
    // alone.
    return stableModules() + CourseManager.instance.findCommonModules("Git")
  }

  private fun stableModules(): List<GoLearningModule> {
    // Modules appear in modules() in the order of this list. The arguments are the module id, two
    // bundle message keys, and the resource folder. The id and folder need not match:
    // Go.TypeParameters uses the "Generics" folder.
    return listOf(
      GoLearningModule(
        "Go.Onboarding",
        GoLessonsBundle.message("go.onboarding.module.name"),
        GoLessonsBundle.message("go.onboarding.module.description", LessonUtil.productName),
        "Onboarding",
      ) {
        // Only the onboarding description formats an argument, which is the product name taken
        // from LessonUtil.
        listOf(
          GoOnboardingTourLesson()
        )
      },

      GoLearningModule(
        "Go.WhatsNew",
        GoLessonsBundle.message("go.what.s.new.module.name"),
        GoLessonsBundle.message("go.what.s.new.module.description"),
        "Release",
      ) {
        // Lessons within each lambda keep the order written here in the returned list.
        listOf(
          GoImplementMethods(),
          GoConvertIntStringSingleDouble(),
          GoLessonRenameGenericReceivers()
        )
      },
      GoLearningModule(
        "Go.CodeEditing",
        GoLessonsBundle.message("go.basic.editing.module.name"),
        GoLessonsBundle.message("go.basic.editing.module.description"),
        "BasicEditing",
      ) {
        // SelectLesson is a general lesson. It gets Go code from
        // modules/go/BasicEditing/Select.go.sample, which is read and parsed again each time this
        // lambda runs.
        listOf(
          SelectLesson(loadSample("BasicEditing/Select.go.sample")),
          GoCommentsLesson(),
          GoDocComments(),
          GoQuickDocumentation()
        )
      },

      GoLearningModule(
        "Go.CodeCompletion",
        GoLessonsBundle.message("go.code.completion.module.name"),
        GoLessonsBundle.message("go.code.completion.module.description"),
        "CodeCompletion",
      ) {
        listOf(
          GoBasicCompletionLesson(),
          GoSmartTypeCompletionLesson(),
          GoPostfixCompletionLesson()
        )
      },

      GoLearningModule(
        "Go.IntentionActions",
        GoLessonsBundle.message("go.intention.actions.module.name"),
        GoLessonsBundle.message("go.intention.actions.module.description"),
        "IntentionActions",
      ) {
        // Modules with a single lesson still wrap it in a list, because initLessons must return
        // List<KLesson>.
        listOf(
          GoQuickFixesRefactoringsDocumentation()
        )
      },

      GoLearningModule(
        "Go.Search",
        GoLessonsBundle.message("go.search.module.name"),
        GoLessonsBundle.message("go.search.module.description"),
        "Search",
      ) {
        // GotoActionLesson is also a general lesson, and it is fed
        // modules/go/Search/Actions.go.sample through loadSample in the same way.
        listOf(
          GotoActionLesson(loadSample("Search/Actions.go.sample"))
        )
      },

      GoLearningModule(
        "Go.Navigation",
        GoLessonsBundle.message("go.navigation.module.name"),
        GoLessonsBundle.message("go.navigation.module.description"),
        "Navigation",
      ) {
        listOf(
          GoCommentNavigation(),
          GoNavigateToInternalAndBuildConstraints()
        )
      },

      GoLearningModule(
        "Go.Debugging",
        GoLessonsBundle.message("go.debugging.module.name"),
        GoLessonsBundle.message("go.debugging.module.description"),
        "Debugging",
      ) {
        listOf(
          GoDumpGoroutines()
        )
      },

      GoLearningModule(
        "Go.Refactorings",
        GoLessonsBundle.message("go.refactorings.module.name"),
        GoLessonsBundle.message("go.refactorings.module.description"),
        "Refactorings",
      ) {
        listOf(
          GoRenameLesson(),
          GoExtractVariablesLesson(),
          GoExtractMethodsWithReturnsLesson()
        )
      },

      GoLearningModule(
        "Go.TypeParameters",
        GoLessonsBundle.message("go.type.parameters.module.name"),
        GoLessonsBundle.message("go.type.parameters.description"),
        "Generics",
      ) {
        listOf(
          GoGenericsRunCode(),
          GoGenericsImplementMethods(),
          GoGenericsInspections(),
          GoGeneratingTestsForGenerics()
        )
      },

    )
  }

  /**
   * Keys are lesson ids and values are the ids of the tips linked to that lesson. One lesson may
   * have several tips: "Actions" maps to two. Keys are plain strings and are not checked against
   * the lessons built in stableModules.
   */
  override fun getLessonIdToTipsMap(): Map<String, List<String>> {
    // The map is mutable so that the Git entries can be added in the apply block below.
    return mutableMapOf(
      "Select" to listOf("CtrlW"),
      "EditorBasics.CommentLine" to listOf("CommentLine"),
      "working_with_json_in_go" to listOf("generating_go_struct_from_json"),
      "Basic completion" to listOf("CodeCompletion"),
      "code_completion_for_time_package" to listOf("completion_for_the_time_package"),
      "Code completion for functions" to listOf("SecondBasicClassNameCompletion"),
      "support_of_go_embed" to listOf("tips_go_support_for_go_embed"),
      "Smart type completion" to listOf("SmartTypeCompletion"),
      "Postfix completion with sort" to listOf("PostfixCompletion"),
      "GoWorkingWithParametersLesson" to listOf("delete_all_unused_parameters"),
      "CreateStructsAndCreateStructFields" to listOf("tips_go_generate_struct_with_fields"),
      "generate_getters_and_setters" to listOf("go_tips_generate_getters_and_setters"),
      "GopherCon.ImplementMissingMethods" to listOf("tips_go_AddMissingMethods"),
      "Goland2019.3.CreateFunctionFromFunctionType" to listOf("create_method_function_if_there_is_no_call"),
      "Generate missing methods" to listOf("tips_go_ImplementInterface"),
      "Live and postfix templates: else, fori, and vars" to listOf("LiveTemplates"),
      "Using live templates with types" to listOf("InsertLiveTemplate"),
      "Actions" to listOf("find_action", "GoToAction"),
      "go_navigate_to_internal_and_build_constraints" to listOf("tips_go_SeeInterfaceandImplementedTypes"),
      "GopherCon.CodeFormatting" to listOf("tips_go_ReformatCode"),
      "GopherCon.GoFmt" to listOf("tips_go_gofmt_on_code_reformatting"),
      "Debug function calls" to listOf("tips_go_InspectExpression"),
      "dump_goroutines" to listOf("dump_goroutines"),
      "support_for_table_tests" to listOf("go_tip_run_all_test_in_project"),
      "code_completion_for_benchmarks_bn" to listOf("completion_for_benchmarks_and_tests"),
      "Fixing a test file" to listOf("ProblemsView"),
      "GopherCon.Rename" to listOf("Rename"),
      "GopherCon.ExtractVariable" to listOf("IntroduceVariableIncompleteCode"),
      "Goland2019.2.ExtractMethodRefactoringWithReturns" to listOf("ExtractMethod"),
      "Postfix templates (nn, panic, rr, and return)" to listOf("tips_go_RREandRRVPostfixCompletion"),
      "go_var_check_error_postfix_template" to listOf("tips_go_varcheckerror_postfix_completion")
    ).apply {
      // The Git table is merged last, so for a lesson id present in both tables, the Git course's
      // list replaces the Go one. If no Git course is found, or its table is null, the Go table is
      // returned unchanged.
      CourseManager.instance.findCommonCourseById("Git")?.getLessonIdToTipsMap()?.let { putAll(it) }
    }
  }
}
