package money

// Amount is an amount of money in cents.
type Amount int

const (
	Cent Amount = 1 << (iota * 10)
	Kilocent
	Megacent
	Name = "money"
	Half = 1 / 2.0
)

// Sum adds the amounts up.
func Sum[T ~int](amounts ...T) T {
	var total T
	for _, a := range amounts {
		total += a
	}
	return total
}

// Max is the larger of two numbers.
func Max[T ~int | ~float64](a, b T) T {
	if a > b {
		return a
	}
	return b
}
