module example.com/app

go 1.17

require (
	example.com/lib v0.0.0
	example.com/util v0.0.0 // indirect
)

replace example.com/lib => ./lib

replace example.com/util => ../util
