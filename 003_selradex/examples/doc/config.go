package shapes

func config() (string, []string) {
	// language=JSON
	port := `{"port": 8080}`
	// language=JSON
	two := []string{"{}", "[]"}
	return port, two
}
