package util

const Name = "util"
