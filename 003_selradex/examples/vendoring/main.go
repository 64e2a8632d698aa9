package main

import (
	"fmt"

	"example.com/spin"
)

func main() {
	fmt.Println(spin.Spin())
}
