package spin

func Spin() string { return "spun" }
