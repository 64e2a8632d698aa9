package com.selradex;

import java.util.List;

public final class GoConstants {
  /**
   * Directives read from `//name` comments (no space after the slashes) by the go tool, the compiler and cgo.
   */
  public static final List<String> COMPILER_FLAGS = List.of(
    "go:build", "go:generate", "go:embed", "go:linkname", "go:noinline", "go:nosplit", "go:noescape", "go:norace",
    "go:nocheckptr", "go:uintptrescapes", "go:notinheap", "go:nowritebarrier", "go:nowritebarrierrec", "go:systemstack",
    "go:wasmimport", "go:cgo_import_dynamic", "go:cgo_import_static", "go:cgo_export_dynamic", "go:cgo_export_static",
    "go:cgo_dynamic_linker", "go:cgo_ldflag", "line", "export");

  private GoConstants() {
  }
}
