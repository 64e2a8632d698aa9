/*
 * Flags every use directive in a workspace file when more than one exists, giving each a weak
 * warning plus a quick fix that merges them. Directives are taken only from the file's direct
 * children, and a file with zero or one use directive gets no annotation.
 */
package com.selradex.vgo.mod.inspections

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.highlighting.errors.GoSpecCheckerBase
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.selradex.vgo.mod.psi.VgoVisitor
import com.selradex.vgo.mod.quickfix.VgoMergeUseDirectivesFix
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class VgoWorkspaceUseDirectivesMergeInspection(val holder: GoAnnotationHolder) : VgoVisitor() {
    override fun visitFile(file: PsiFile) {
        super.visitFile(file)

        val directives = PsiTreeUtil.getChildrenOfType(file, VgoUseDirective::class.java) ?: return
        if (directives.size <= 1) return

        val message = GoInspectionMessageWithI18n.message("go.go.work.multiple.use.directives")
        // Each directive gets its own annotation with a fresh fix instance, so the fix is offered
        // from any of them.
        for (directive in directives) {
            GoSpecCheckerBase.withQuickFix(holder.newWeakWarningAnnotation(directive, message),
                                           VgoMergeUseDirectivesFix(), directive, message)
                .create()
        }
    }
}
