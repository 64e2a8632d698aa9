package com.selradex.playground

import com.selradex.i18n.GoBundle
import org.jetbrains.annotations.Nls

/** Where the playground editor runs its code: on the Go playground, or with the project's Go SDK. */
enum class GoPlaygroundRunOption(@Nls val text: String) {
  Playground(GoBundle.message("go.playground.run.option.playground")),
  LocalSDK(GoBundle.message("go.playground.run.option.local.sdk"))
}
