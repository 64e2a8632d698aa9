package price

import "testing"

func FuzzParse(f *testing.F) {
	f.Add("1.50")
	f.Fuzz(func(t *testing.T, s string) {
		if cents := Parse(s); cents < 0 {
			t.Errorf("Parse(%q) = %d", s, cents)
		}
	})
}
