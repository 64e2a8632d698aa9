/*
 * Lists downloadable protoc binaries, one per supported OS, each pairing a download URL with an OS
 * check evaluated at call time. ProtocCliAccessor scans the entries in declaration order and uses
 * the first one whose check returns true.
 */
package com.intellij.grpc.requests

import com.intellij.openapi.util.SystemInfo

enum class ProtocDistributive(val url: String, val acceptsCurrentOS: () -> Boolean) {
    PROTOC_MAC(
        url = "https://repo1.maven.org/maven2/com/google/protobuf/protoc/3.19.4/protoc-3.19.4-osx-x86_64.exe",
        acceptsCurrentOS = { SystemInfo.isMac }
    ),

    PROTOC_UNIX(
        url = "https://repo1.maven.org/maven2/com/google/protobuf/protoc/3.19.4/protoc-3.19.4-linux-x86_64.exe",
        acceptsCurrentOS = { SystemInfo.isLinux }
    ),

    PROTOC_WINDOWS(
        url = "https://repo1.maven.org/maven2/com/google/protobuf/protoc/3.19.4/protoc-3.19.4-windows-x86_64.exe",
        acceptsCurrentOS = { SystemInfo.isWindows }
    )
}
