module example.com/sync

go 1.19

replace example.com/util => ../vgo/util
