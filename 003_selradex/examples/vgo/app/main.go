package main

func First[T any](values []T) T {
	return values[0]
}

func main() {
	println(First([]int{1, 2}))
}
