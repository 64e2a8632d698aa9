module example.com/vend

go 1.16

require example.com/spin v1.0.0
