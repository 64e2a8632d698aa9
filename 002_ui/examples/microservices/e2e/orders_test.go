package e2e

import (
	"net/http"
	"testing"
)

func TestOrders(t *testing.T) {
	http.Get("http://localhost:8080/orders")
}
