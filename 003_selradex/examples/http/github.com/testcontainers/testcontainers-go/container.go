// Package testcontainers is a local stand-in for the module of that path, with the one type the example uses.
package testcontainers

type ContainerRequest struct {
	Image        string
	ExposedPorts []string
}
