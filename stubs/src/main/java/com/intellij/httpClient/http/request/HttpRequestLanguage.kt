// Stand-in for the HTTP client plug-in: the language of .http request files.
package com.intellij.httpClient.http.request

import com.intellij.lang.Language

object HttpRequestLanguage : Language("HTTP Request")
