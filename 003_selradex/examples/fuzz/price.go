package price

// Parse reads a price such as "1.50" as cents; it trusts its input to hold digits.
func Parse(s string) int {
	cents := 0
	for _, c := range s {
		if c != '.' {
			cents = cents*10 + int(c-'0')
		}
	}
	return cents
}
