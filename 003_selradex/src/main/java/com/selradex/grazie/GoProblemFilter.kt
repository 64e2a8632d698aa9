/*
 * Tells Grazie which text problems to drop in Go code. In string literals it drops problems from
 * literal-group rules and problems that lie inside a format-string element other than plain text.
 * In documentation it drops the undecorated sentence separation rule.
 */
package com.selradex.grazie

import com.selradex.inspections.fmtstring.GoFmtStringUtil
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringText
import com.selradex.psi.GoStringLiteral
import com.intellij.grazie.text.ProblemFilter
import com.intellij.grazie.text.RuleGroup
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextProblem

class GoProblemFilter : ProblemFilter() {
  override fun shouldIgnore(problem: TextProblem): Boolean {
    if (problem.text.domain === TextContent.TextDomain.LITERALS) {
      if (problem.fitsGroup(RuleGroup.LITERALS)) return true
      val root = problem.text.commonParent as GoStringLiteral
      val patternRange = problem.patternRange
      return GoFmtStringUtil.parse(root).any {
        // The pattern range is checked if present, otherwise every highlight range is. For
        // example, a range 3..5 inside an element spanning 2..6 is ignored.
        it !is GoFmtStringText && (patternRange?.let { listOf(it) } ?: problem.highlightRanges).any range@{ range ->
          it.start <= range.startOffset && range.endOffset <= it.end
        }
      }
    }
    else if (problem.text.domain === TextContent.TextDomain.DOCUMENTATION) {
      if (problem.fitsGroup(RuleGroup("UNDECORATED_SENTENCE_SEPARATION"))) {
        return true
      }
    }
    return false
  }
}
