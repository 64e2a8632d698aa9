package sdk

type Stack struct{ items []interface{} }

func (s *Stack) Push[T any](v T) {}

func Map[T, U any](xs []T, f func(T) U) []U { return nil }
