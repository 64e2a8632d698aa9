package com.selradex.injection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoSqlLanguageInjectorTest {
  @TempDir
  Path folder;

  /**
   * SQL goes into the query argument of database/sql calls, written there or held by a package constant or a local
   * variable; a bind argument, a string of another call and a variable the call does not take as its query get none.
   */
  @Test
  void queryArgumentsDirectlyOrThroughConstantsAndVariables() throws Exception {
    String file = write(folder, """
      package main

      import (
      	"context"
      	"database/sql"
      	"strings"
      )

      const deleteSessions = "DELETE FROM sessions"

      func main() {
      	var db *sql.DB
      	db.Exec(deleteSessions)
      	query := "SELECT name FROM users WHERE id = ?"
      	db.QueryRow(query, "not sql")
      	db.QueryContext(context.Background(), ("SELECT 1"))
      	other := "SELECT 2"
      	db.Query("SELECT 3", other)
      	strings.ToUpper("select 4")
      }
      """);
    assertEquals("""
                   9:24 SQL: DELETE FROM sessions
                   14:11 SQL: SELECT name FROM users WHERE id = ?
                   16:41 SQL: SELECT 1
                   18:11 SQL: SELECT 3
                   """, run("injections", file));
  }
}
