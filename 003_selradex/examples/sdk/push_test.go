package sdk

import "testing"

func FuzzPush(f *testing.F) {}
