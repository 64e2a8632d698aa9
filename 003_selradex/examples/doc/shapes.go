// Package shapes measures plane figures.
//
// # Units
//
// Lengths are in [Unit]s; see the [Go spec] for constants.
//
// [Go spec]: https://go.dev/ref/spec#Constants
package shapes

import "fmt"

// Unit is how many steps a meter has.
const Unit = 1 << 10

// Shape is a figure with an area.
type Shape interface {
	Area() float64
}

// Rect is a rectangle; its zero value is empty.
type Rect struct {
	W, H float64 `json:"w"`
}

// Area returns W times H, as [Shape] asks.
func (r *Rect) Area() float64 { return r.W * r.H }

// Describe sends the area of s on ch, formatted by [fmt.Sprint].
func Describe(s Shape, ch chan<- string) {
	ch <- fmt.Sprint(s.Area())
}
