/*
 * Checks that the references command finds a Docker image reference in the Image field of a
 * testcontainers-go ContainerRequest, and not in a same-named field of a local struct. The
 * testcontainers module is written into the folder. It is reached first through a go.work that
 * uses both modules, then, with go.work deleted, through a replace directive in app's go.mod.
 */
package com.selradex.docker;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoDockerTestContainersReferenceContributorTest {
  @TempDir
  Path folder;

  /**
   * The Image of a testcontainers-go request (of a module of the workspace) is a Docker image; the Image of a struct
   * of another package is not.
   */
  @Test
  void imageOfTestcontainersRequest() throws Exception {
    // The module's folder path repeats its import path, and its ContainerRequest struct has just
    // an Image string field.
    Path module = Files.createDirectories(folder.resolve("github.com/testcontainers/testcontainers-go"));
    Files.writeString(module.resolve("go.mod"), "module github.com/testcontainers/testcontainers-go\n");
    Files.writeString(module.resolve("container.go"), "package testcontainers\n\ntype ContainerRequest struct {\n\tImage string\n}\n");
    Files.writeString(folder.resolve("go.work"), "go 1.19\n\nuse (\n\t./app\n\t./github.com/testcontainers/testcontainers-go\n)\n");
    Files.writeString(Files.createDirectories(folder.resolve("app")).resolve("go.mod"), "module example.com/app\n");
    String file = Files.writeString(folder.resolve("app/main_test.go"), """
      package main

      import "github.com/testcontainers/testcontainers-go"

      type Box struct{ Image string }

      var db = testcontainers.ContainerRequest{Image: "postgres:15"}
      var box = Box{Image: "postgres:15"}
      """).toString();
    assertEquals("DockerImagePsiReference postgres:15 -> itself\n", run("references", file, "7:50"));
    assertEquals("", run("references", file, "8:24"));

    // the module as a replace target outside the project's folder
    Files.delete(folder.resolve("go.work"));
    // app now requires the module at v0.0.0 and replaces it with the relative path from app to the
    // module's folder, so the same position resolves without a workspace.
    Files.writeString(folder.resolve("app/go.mod"), "module example.com/app\n\nrequire github.com/testcontainers/testcontainers-go v0.0.0\n\n" +
                                                    "replace github.com/testcontainers/testcontainers-go => ../github.com/testcontainers/testcontainers-go\n");
    assertEquals("DockerImagePsiReference postgres:15 -> itself\n", run("references", file, "7:50"));
  }
}
