package main

import "net/http"

func publish(topic string, message string) {}

func orders(w http.ResponseWriter, r *http.Request) {
	publish("order-events", r.URL.Path)
}

func main() {
	http.HandleFunc("/orders", orders)
	http.HandleFunc("/orders/status", orders)
	http.ListenAndServe(":8080", nil)
}
