package com.selradex.vgo.wizard

import com.selradex.sdk.GoSdk

/**
 * What the Go modules new-project page asks for: the SDK, the go command's environment, vendoring and sample code.
 */
data class VgoNewProjectSettings(val sdk: GoSdk, val environment: Map<String, String>, val vendoringMode: Boolean, val generateHelloWorld: Boolean)
