package main

import "example.com/api"

func main() {
	println(api.Version)
}
