package main

import "github.com/testcontainers/testcontainers-go"

var postgres = testcontainers.ContainerRequest{Image: "postgres:15", ExposedPorts: []string{"5432/tcp"}}
