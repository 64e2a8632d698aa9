package main

import (
	"fmt"

	"shop/store"
)

// Shape is drawn on the the screen. it has a name
type Shape struct {
	Name   string
	Center Point
	Tags   []string
}

type Point struct{ X, Y int }

func area(w, h int) int {
	a := w * h
	return a
}

func greet(name string) {
	msg := "Hello, " + name
	fmt.Println(msg)
}

func larger(a, b int) int {
	if a > b {
		return a
	}
	return b
}

func fill(cart *store.Cart) {
	cart.Add("apples")
	defer store.Save("pears")
}

func main() {
	store.Save("apples")
	fmt.Println("saved")

	name := "Ann"
	age := 30
	fmt.Printf("%s is  years old\n", name)
	fmt.Printf("hex x %x. done b b\n", age)

	s := Shape{}
	fmt.Println(s, area(age+1, 2), larger(age, 40))
	greet(name)
	greet("Bob")
}

var retries = 3
var timeout = 10
