package money

type Cents int64
