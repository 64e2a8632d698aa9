package main

import "net/http"

func subscribe(topic string) {}

func main() {
	subscribe("order-events")
	http.Get("http://localhost:8080/orders/status")
}
