package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.lang.Language

/**
 * A file of a fuzz test's corpus: the "go test fuzz v1" header line, then one Go value per line.
 */
object GoFuzzCorpusLanguage : Language("GoFuzzCorpus")
