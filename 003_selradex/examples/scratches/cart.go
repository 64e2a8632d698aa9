package main

import (
	"fmt"

	"shop/store"
)

func main() {
	n, _ := store.Save("weekly")
	fmt.Println("saved", n, "items")
}
