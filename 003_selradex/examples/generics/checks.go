package main

type Pair[K comparable, V any] struct {
	Key   K
	Value V
}

type Plain struct{}

var (
	p Pair
	q Pair[string]
	r Plain[int]
)

func Zero[T any]() T {
	var zero T
	return zero
}

func Keys[k comparable, V any, E any](m map[k]V) []k {
	keys := make([]k, 0, len(m))
	for key := range m {
		keys = append(keys, key)
	}
	return keys
}

func main() {
	_ = Zero()
	_ = Zero[int]()
	_ = Keys(map[string]int{})
}
