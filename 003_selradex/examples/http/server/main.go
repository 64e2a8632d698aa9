package main

import (
	"database/sql"
	"net/http"
)

var db *sql.DB

func users(w http.ResponseWriter, r *http.Request) {
	query := "SELECT id, name FROM users WHERE active = ?"
	rows, _ := db.Query(query, true)
	defer rows.Close()
	w.Header().Set("Content-Type", "application/json")
}

func main() {
	mux := http.NewServeMux()
	mux.HandleFunc("/users", users)
	mux.Handle("/static/", http.FileServer(http.Dir("static")))
	http.HandleFunc("/health", func(w http.ResponseWriter, r *http.Request) {
		db.Exec("DELETE FROM sessions WHERE expired")
	})
	http.ListenAndServe(":8080", mux)
}
