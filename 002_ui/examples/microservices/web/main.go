package main

import "net/http"

func main() {
	http.Get("http://localhost:8080/orders")
	http.Post("http://localhost:8080/orders", "application/json", nil)
	http.Get("https://payments.example.com/charge")
}
