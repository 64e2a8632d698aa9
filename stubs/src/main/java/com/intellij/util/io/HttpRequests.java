// Stand-in for the IDE platform: downloads over HTTP with java.net.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class HttpRequests {
  public static RequestBuilder request(String url) {
    return new RequestBuilder(url);
  }

  public interface RequestProcessor<T> {
    T process(Request request) throws IOException;
  }

  public static final class RequestBuilder {
    private final String myUrl;

    private RequestBuilder(String url) {
      myUrl = url;
    }

    public <T> T connect(RequestProcessor<T> processor) throws IOException {
      return processor.process(new Request(myUrl));
    }

    public Path saveToFile(Path file, ProgressIndicator indicator) throws IOException {
      return connect(request -> request.saveToFile(file, indicator));
    }
  }

  public static final class Request {
    private final String myUrl;

    private Request(String url) {
      myUrl = url;
    }

    public Path saveToFile(Path file, ProgressIndicator indicator) throws IOException {
      Files.createDirectories(file.getParent());
      try (InputStream in = URI.create(myUrl).toURL().openStream()) {
        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
      }
      return file;
    }
  }
}
