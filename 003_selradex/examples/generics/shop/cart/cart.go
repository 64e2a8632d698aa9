package cart

// List is a linked list of items of any type.
type List[T any] struct {
	next *List[T]
	Item T
}

// Push puts an item in front of the list.
func (l *List[T]) Push(item T) *List[T] {
	return &List[T]{next: l, Item: item}
}

// Map applies f to each item.
func Map[T, U any](items []T, f func(T) U) []U {
	result := make([]U, 0, len(items))
	for _, item := range items {
		result = append(result, f(item))
	}
	return result
}
