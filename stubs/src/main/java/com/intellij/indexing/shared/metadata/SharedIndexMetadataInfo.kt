// Stand-in for the IDE platform: the metadata of a shared index (here nothing beyond what the exporter writes).
package com.intellij.indexing.shared.metadata

class SharedIndexMetadataInfo
