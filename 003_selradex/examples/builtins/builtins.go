package builtins

import "unsafe"

// Calls of builtin functions with arguments their parameters take, and with arguments they do not.
func Calls[S ~string | ~[]byte](in <-chan int, out chan<- int, p *int, b []byte, s S) {
	_ = complex(1, 2.5)
	_ = complex("s", 1)
	_ = complex(nil, 1)
	close(out)
	close(in)
	close(1)
	_ = unsafe.Slice(p, 1)
	_ = unsafe.Slice(b, 1)
	copy(b, "text")
	copy(b, s)
	copy([]int{}, b)
}
