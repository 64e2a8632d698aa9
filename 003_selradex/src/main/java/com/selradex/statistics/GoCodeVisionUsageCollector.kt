/*
 * Logs usage events when a user clicks code-vision items (author, usages, implementations) on Go
 * declarations. The companion registers all three events in one event log group. Each event
 * carries a location field that accepts only five fixed strings. getLocation turns a PSI element
 * into one of those strings, and the platform reaches the group through getGroup.
 */
package com.selradex.statistics

import com.selradex.psi.GoConstDeclaration
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoConstSpec
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.psi.PsiElement

class GoCodeVisionUsageCollector : CounterUsagesCollector() {

  companion object {
    private const val CONST_LOCATION = "const"
    private const val VAR_LOCATION = "var"
    private const val TYPE_LOCATION = "type"
    private const val FUNCTION_LOCATION = "function"
    private const val METHOD_LOCATION = "method"

    private val ourGroup = EventLogGroup("go.lens", 3)

    /**
     * The allowed-values list limits what the field accepts. getLocation returns only these same
     * constants, so the two must change together.
     */
    private val LOCATION_FIELD = EventFields.String("location", listOf(CONST_LOCATION, VAR_LOCATION, TYPE_LOCATION,
                                                                       FUNCTION_LOCATION, METHOD_LOCATION))
    val CODE_AUTHOR_CLICKED_EVENT = ourGroup.registerEvent("code.author.clicked", LOCATION_FIELD)
    val USAGES_CLICKED_EVENT_ID = ourGroup.registerEvent("usages.clicked", LOCATION_FIELD)
    val IMPLEMENTATION_CLICKED_EVENT_ID = ourGroup.registerEvent("implementations.clicked", LOCATION_FIELD)

    /**
     * Declaration, spec and definition nodes of one kind all map to the same location. For
     * example, a GoConstSpec or a GoConstDefinition both yield "const".
     */
    fun getLocation(element: PsiElement): String {
      return when (element) {
        is GoConstDeclaration, is GoConstSpec, is GoConstDefinition -> CONST_LOCATION
        is GoVarDeclaration, is GoVarSpec, is GoVarDefinition -> VAR_LOCATION
        is GoTypeDeclaration, is GoTypeSpec -> TYPE_LOCATION
        is GoFunctionDeclaration -> FUNCTION_LOCATION
        is GoMethodDeclaration, is GoMethodSpec -> METHOD_LOCATION
        else -> error("Unsupported element class ${element::class.java.name}")
      }
    }
  }

  /**
   * The collector and the three events all use this one shared group instance.
   */
  override fun getGroup(): EventLogGroup = ourGroup
}
