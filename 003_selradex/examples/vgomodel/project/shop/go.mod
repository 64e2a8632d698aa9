module example.com/shop

go 1.19

require (
	example.com/money v1.0.0
	example.com/text v1.2.0
)

replace example.com/text => ../../text
