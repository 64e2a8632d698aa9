package text

const Hello = "hello"
