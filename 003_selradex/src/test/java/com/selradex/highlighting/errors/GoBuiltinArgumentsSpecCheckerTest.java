/*
 * Checks errors for calls to complex, close, unsafe.Slice and copy whose arguments do not fit what
 * the built-in accepts, including arguments whose types are type parameters.
 */
package com.selradex.highlighting.errors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoBuiltinArgumentsSpecCheckerTest {
  @TempDir
  Path folder;

  @Test
  void builtinArgumentsMustBeWhatTheParametersTake() throws Exception {
    String file = write(folder, """
      package main

      import "unsafe"

      func f[S ~string | ~[]byte, C chan<- int](in <-chan int, out C, p *int, b []byte, s S, f float32, fs []float64) {
      	_ = complex(f, 'a')
      	_ = complex(true, nil)
      	_ = complex(fs...)
      	close(out)
      	close(in)
      	close(p)
      	_ = unsafe.Slice(p, 1)
      	_ = unsafe.Slice(b, 1)
      	copy(b, "s")
      	copy(b, s)
      	copy(fs, b)
      }
      """);
    // complex(f, 'a') passes because the rune constant converts to float32; close(out) passes
    // because C's constraint is a send channel, while a receive-only channel and a pointer fail;
    // copy accepts a string source or S, which is a string or byte slice, but a []byte cannot fill
    // a []float64.
    assertEquals("""
                   7:14 ERROR: Cannot use 'true' (type untyped bool) as the type FloatType []
                   7:20 ERROR: Cannot use nil as the type FloatType []
                   8:14 ERROR: Invalid use of '...' with a builtin function []
                   10:8 ERROR: 'in' (type <-chan int) is not a channel that can be sent to []
                   11:8 ERROR: 'p' (type *int) is not a channel that can be sent to []
                   13:19 ERROR: Cannot use 'b' (type []byte) as the type *ArbitraryType []
                   16:11 ERROR: Cannot use 'b' (type []byte) as the type []float64 []
                   """, run("inspect", file));
  }
}
