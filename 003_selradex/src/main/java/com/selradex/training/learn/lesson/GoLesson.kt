/*
 * Loads a lesson sample from a resource under the module's lessons path, decoding it as UTF-8 and
 * parsing it into a LessonSample.
 */
package com.selradex.training.learn.lesson

import com.selradex.training.learn.course.GoLearningCourse
import kotlin.io.readBytes
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.learn.course.KLesson
import training.util.DataLoader

abstract class GoLesson(@NonNls id: String, @Nls name: String) : KLesson(id, name) {
  fun loadSample(sampleName: String): LessonSample {
    // Throws ClassCastException when the owning module is not a GoLearningModule.
    val learningModule = module as GoLearningCourse.GoLearningModule
    val path = learningModule.lessonsPath + "/" + sampleName
    // use closes the stream once all bytes are read.
    val text = DataLoader.getResourceAsStream(path, javaClass.classLoader).use { it.readBytes() }.toString(Charsets.UTF_8)
    return parseLessonSample(text)
  }
}
