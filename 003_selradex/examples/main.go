package main

import _ "embed"

// go:embed hello.txt
var greeting string

func less(a, b int) bool {
	return a < b
}

func main() {
	println(greeting, less(1, 2), 3)
}
