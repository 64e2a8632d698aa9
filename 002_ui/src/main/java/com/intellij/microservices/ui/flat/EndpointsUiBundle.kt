package com.intellij.microservices.ui.flat

import com.intellij.microservices.ui.MicroservicesUiBundle

/**
 * The texts of the Endpoints view, in the file of MicroservicesUiBundle.
 */
internal typealias EndpointsUiBundle = MicroservicesUiBundle
