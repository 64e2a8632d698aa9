package main

import (
	"fmt"
	"strings"

	"example.com/money"
	"example.com/shop/cart"
)

func main() {
	var items *cart.List[string]
	items = items.Push("tea").Push("milk")
	names := cart.Map([]string{items.Item}, strings.ToUpper)
	prices := cart.Map[string, money.Amount](names, func(string) money.Amount { return 2 * money.Cent })
	fmt.Println(names, money.Sum(prices...), money.Max(1, 2))
}
