package main

import "testing"

func TestArea(t *testing.T) {
	done := make(chan bool)
	go func() {
		if area(2, 3) != 6 {
			t.Fatal("wrong area")
		}
		done <- true
	}()
	<-done
}
