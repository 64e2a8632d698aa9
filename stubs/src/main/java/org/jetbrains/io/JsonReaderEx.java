// Stand-in for the IDE platform: a JSON reader over a string, on Gson's streaming reader.
package org.jetbrains.io;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;

public final class JsonReaderEx implements Closeable {
  private final JsonReader myReader;

  public JsonReaderEx(CharSequence text) {
    myReader = new JsonReader(new StringReader(text.toString()));
  }

  private interface Read<T> {
    T run() throws IOException;
  }

  private static <T> T read(Read<T> read) {
    try {
      return read.run();
    }
    catch (IOException | IllegalStateException e) {
      throw new JsonParseException(e.getMessage(), e);
    }
  }

  public void setLenient(boolean lenient) {
    myReader.setLenient(lenient);
  }

  public JsonToken peek() {
    return read(myReader::peek);
  }

  public void beginObject() {
    read(() -> {
      myReader.beginObject();
      return null;
    });
  }

  public void endObject() {
    read(() -> {
      myReader.endObject();
      return null;
    });
  }

  public boolean hasNext() {
    return read(myReader::hasNext);
  }

  public String nextNameOrNull() {
    return read(() -> myReader.peek() == JsonToken.NAME ? myReader.nextName() : null);
  }

  public String nextString() {
    return read(myReader::nextString);
  }

  public boolean nextBoolean() {
    return read(myReader::nextBoolean);
  }

  public void skipValue() {
    read(() -> {
      myReader.skipValue();
      return null;
    });
  }

  @Override
  public void close() {
    read(() -> {
      myReader.close();
      return null;
    });
  }
}
