/*
 * Exercises two struct-tag intentions through the runner: "intentions" lists the names offered at
 * a line:column caret, and "apply" prints the file after the named intention, followed by the
 * carets it leaves. The popup choice is passed in the popup.choice system property, which finally
 * clears so that it cannot leak into later runs. nameStyles checks every GoTagFieldNameStyle
 * against a table whose columns follow the enum's declaration order.
 */
package com.selradex.inspections.tag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTagIntentionsTest {
  private static final String CHANGE_STYLE = "Change field name style in tags";
  private static final String EDIT_VALUE = "Edit this tag's value in all fields";
  // on line 4 the json value is at columns 24-31, the db value at 36-44
  private static final String STRUCT = """
    package p

    type User struct {
    	UserID   int    `json:"userID" db:"user_id"`
    	FullName string `json:"fullName,omitempty"`
    	Home     string "json:\\"home\\""
    	A, B     int    `json:"a"`
    	*Address `json:"address" db:"address"`
    }
    """;

  @TempDir
  Path folder;

  @Test
  void changeNameStyleRewritesTheKeyInEveryField() throws Exception {
    String file = write(folder, STRUCT);
    // At the json value both intentions are offered, in this order.
    assertEquals(List.of(CHANGE_STYLE, EDIT_VALUE), List.of(run("intentions", file, "4:24").split("\n")));
    System.setProperty("popup.choice", "FIELD_NAME");
    try {
      // fields with an interpreted-string tag, or with two names, keep their tags
      assertEquals(STRUCT.replace("\"userID\"", "\"USER_ID\"").replace("fullName,", "FULL_NAME,").replace("\"address\" db", "\"ADDRESS\" db"),
                   run("apply", file, "4:24", CHANGE_STYLE));
    }
    finally {
      System.clearProperty("popup.choice");
    }
    // getStyles lists upper snake case first, unlike the declaration order the table below relies
    // on.
    assertEquals(GoTagFieldNameStyle.SCREAMING_SNAKE_CASE, GoTagFieldNameStyle.getStyles().get(0));
    // a value that is not the field name in some style offers no change
    assertFalse(run("intentions", write(folder, STRUCT.replace("userID", "uid")), "4:24").contains(CHANGE_STYLE));
  }

  @Test
  void editValuePutsACaretAtTheValueOfEachFieldWithTheKey() throws Exception {
    String file = write(folder, STRUCT);
    // Starting from the db value, a caret lands at the end of the db value of each field that has
    // a db key, which here are User's and Address's.
    assertTrue(run("apply", file, "4:38", EDIT_VALUE).endsWith("\ncarets: 4:44 8:38\n"));
    // Removing STRUCT leaves only the caret line, so this intention places carets without editing
    // the text; Home's field gets no caret because its tag is an interpreted string.
    assertEquals("carets: 4:31 5:43 7:26 8:25\n", run("apply", file, "4:24", EDIT_VALUE).replace(STRUCT, ""));
    assertFalse(run("intentions", file, "6:24").contains(EDIT_VALUE));
  }

  @Test
  void nameStyles() {
    // After the field name come its lowerCamel, Pascal, snake, upper snake and kebab forms; a run
    // of capitals such as HTTP is treated as one word, and an underscore splits words, as in x_y.
    String[][] cases = {
      {"UserID", "userID", "UserID", "user_id", "USER_ID", "user-id"},
      {"HTTPServer2", "httpServer2", "HTTPServer2", "http_server2", "HTTP_SERVER2", "http-server2"},
      {"fieldName", "fieldName", "FieldName", "field_name", "FIELD_NAME", "field-name"},
      {"x_y", "xY", "XY", "x_y", "X_Y", "x-y"},
    };
    for (String[] names : cases) {
      for (GoTagFieldNameStyle style : GoTagFieldNameStyle.values()) {
        assertEquals(names[style.ordinal() + 1], style.apply(names[0]), names[0] + " " + style);
      }
    }
  }
}
