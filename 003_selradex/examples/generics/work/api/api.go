package api

// Version is the version of the API.
const Version = "v1"
