package shapes

import "fmt"

func ExampleRect_Area() {
	r := Rect{W: 2, H: 3}
	fmt.Println(r.Area())
	// Output: 6
}
