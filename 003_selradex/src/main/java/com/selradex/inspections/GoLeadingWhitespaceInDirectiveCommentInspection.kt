/*
 * Flags a Go line comment that starts its line when whitespace separates the // from a compiler
 * directive, and offers a fix that rewrites the comment without that whitespace. The visitor
 * filters comments, then tries each directive in turn through
 * checkLeadingWhitespaceBeforeGoDirective. That method matches the directive as a whole word,
 * validates the arguments for line and export, and registers the problem with a quick fix that
 * carries the corrected text. When applied, the quick fix replaces the whole comment element with
 * a newly built one.
 */
package com.selradex.inspections

import com.selradex.GoConstants
import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInsight.hints.InlayHintsUtils
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace

class GoLeadingWhitespaceInDirectiveCommentInspection : GoInspectionBase() {

  override fun buildGoVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): GoVisitor {
    return object : GoVisitor() {
      override fun visitComment(comment: PsiComment) {
        super.visitComment(comment)
        // Block comments, and comments that follow code on the same line, are ignored.
        if (!comment.text.startsWith("//") || !InlayHintsUtils.isFirstInLine(comment)) {
          return
        }
        // Stops after the first directive that produces a problem, so one comment gets at most one
        // warning.
        for (directive in GoConstants.COMPILER_FLAGS) {
          if (checkLeadingWhitespaceBeforeGoDirective(holder, comment, directive)) {
            return
          }
        }
      }
    }
  }

  private fun checkLeadingWhitespaceBeforeGoDirective(holder: GoProblemsHolder, comment: PsiComment, directive: String): Boolean {
    val commentText = comment.text
    // Only the first occurrence is examined; if it fails a check, later occurrences of the same
    // directive in the comment are not tried.
    val directiveIndex = commentText.indexOf(directive)
    if (directiveIndex == -1) return false
    // The directive must end the comment or be followed by whitespace, so a longer word that
    // merely begins with the directive does not match.
    if (directiveIndex + directive.length < commentText.length && !Character.isWhitespace(commentText[directiveIndex + directive.length])) {
      return false
    }

    //checking directives line <args> and export <args>
    if (directive == "line" && !isLineDirectiveArgumentValid(comment, directiveIndex)) return false
    // For export, the single argument must equal the name of a function declared right after the
    // comment, with only one whitespace element between them; any other next sibling gives a null
    // name, which never matches.
    if (directive == "export" && !isExportDirectiveArgumentValid(comment, directiveIndex)) return false

    val commentStartLength = 2  // length of '//'
    val beforeGoEmbed = commentText.substring(commentStartLength, directiveIndex)
    // Requires at least one character between // and the directive, all of them whitespace, so a
    // comment with any other text before the directive is not reported.
    if (beforeGoEmbed.isNotEmpty() && beforeGoEmbed.trim().isEmpty()) {
      // Example: "// line a.go:10" has directiveIndex 3, so the range starts at 2 with length 1
      // and the fixed text is "//line a.go:10".
      val whitespaceRange = TextRange.from(commentStartLength, (directiveIndex - commentStartLength))
      val commentWithLeadingSpaceRemoved = "//" + commentText.substring(commentStartLength + (directiveIndex - commentStartLength))
      val problemDescription = GoInspectionMessageWithI18n.message("go.inspection.problem.leading.whitespace.in.directive.comment")
      holder.registerProblem(comment,
                             problemDescription,
                             ProblemHighlightType.WARNING,
                             whitespaceRange,
                             RemoveLeadingWhitespaceBeforeGoEmbed(comment, commentWithLeadingSpaceRemoved))
      return true
    }
    return false
  }

  private fun isLineDirectiveArgumentValid(comment: PsiComment, directiveIndex: Int): Boolean {
    val commentText = comment.text
    val lineArguments = getDirectiveArguments(commentText, directiveIndex, "line")
    return if (lineArguments.size == 1) lineArguments[0].contains(":") else false
  }

  private fun isExportDirectiveArgumentValid(comment: PsiComment, directiveIndex: Int): Boolean {
    val commentText = comment.text
    val exportArguments = getDirectiveArguments(commentText, directiveIndex, "export")
    return if (exportArguments.size == 1) {
      val nextDeclaration = (comment.nextSibling as? PsiWhiteSpace)?.nextSibling as? GoFunctionDeclaration
      val nextDeclName = nextDeclaration?.identifier?.text
      nextDeclName == exportArguments[0]
    }
    else false
  }

  private fun getDirectiveArguments(commentText: String, index: Int, directive: String): List<String> {
    // Splits the text after the directive on runs of whitespace; with nothing after it, the result
    // is a single empty string, which has no ':' and so fails the line check.
    return commentText.substring(index + directive.length).trim().split("\\s+".toRegex())
  }


  class RemoveLeadingWhitespaceBeforeGoEmbed constructor(comment: PsiComment, private val fixedCommentText: String)
    : LocalQuickFixAndIntentionActionOnPsiElement(comment) {
    companion object {
      fun name() = GoBundle.message("go.fix.remove.leading.whitespace.go.directive")
    }

    override fun getText() = name()

    override fun getFamilyName() = name()

    /**
     * Replaces the entire comment element, not just the highlighted range, with a comment built
     * from the corrected text.
     */
    override fun invoke(project: Project, file: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
      val newComment = GoElementFactory.createComment(project, fixedCommentText)
      startElement.replace(newComment)
    }

  }
}
