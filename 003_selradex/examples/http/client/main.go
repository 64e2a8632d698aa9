package main

import (
	"net/http"
	"net/url"
)

func main() {
	http.Get("http://localhost:8080/users")
	req, _ := http.NewRequest("DELETE", "http://localhost:8080/health", nil)
	req.Header.Set("Accept", "application/json")
	u := url.URL{Scheme: "http", Host: "localhost:8080", Path: "/users"}
	http.Post(u.String(), "text/plain", nil)
	http.Get("https://pkg.go.dev/net/http")
}
