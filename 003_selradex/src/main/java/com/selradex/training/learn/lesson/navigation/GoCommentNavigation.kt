/*
 * Defines a Go lesson that opens a sample program and runs a single task about navigating from
 * comments. The sample's doc comments name the printJSON and createJSON functions declared beneath
 * them.
 */
package com.selradex.training.learn.lesson.navigation

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.parseLessonSample

class GoCommentNavigation : GoLesson("Navigation from comments",
    GoLessonsBundle.message("go.comment.navigation.lesson.name")) {

  /**
   * The annotation marks the string as Go for the IDE, and trimIndent removes the shared leading
   * indentation before parseLessonSample reads the text.
   */
  @Language("go")
  private val sample = parseLessonSample("""
    package main

    import (
    	"encoding/json"
    	"fmt"
    	"log"
    	"os"
    	"time"
    )

    type User struct {
    	FirstName string    `json:"firstname"`
    	LastName  string    `json:"lastname"`
    	OddString string    `json:"lastname"`
    	Password  string    `json:"password"`
    	IsAdmin   bool      `json:"isAdmin"`
    	CreatedAt time.Time `json:"createdAt"`
    }

    func main() {
    	u := &User{
    		FirstName: "John",
    		LastName:  "Smith",
    		Password:  "myPassword",
    		IsAdmin:   true,
    		CreatedAt: time.Now(),
    	}
    	output := createJSON(u)
    	printJSON(output)
    }

    //Prints JSON received from the createJSON function
    func printJSON(output []byte) {
    	fmt.Println(string(output))
    }

    //Generates JSON
    func createJSON(u *User) []byte {
    	output, err := json.MarshalIndent(u, "", "  ")
    	if err != nil {
    		log.Println(err)
    		os.Exit(1)
    	}
    	return output
    }""".trimIndent())

  /**
   * The sample is prepared before the task, so the editor already holds the program when the task
   * starts.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task(commentNavigationTask)
  }
}
