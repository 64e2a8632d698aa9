// Stand-in for the IDE platform: HTTP requests (downloads, posts) with java.net.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class HttpRequests {
  public static RequestBuilder request(String url) {
    return new RequestBuilder(url, null);
  }

  public static RequestBuilder post(String url, String contentType) {
    return new RequestBuilder(url, contentType);
  }

  public interface RequestProcessor<T> {
    T process(Request request) throws IOException;
  }

  public static final class RequestBuilder {
    private final String myUrl;
    private final String myPostContentType;

    private RequestBuilder(String url, String postContentType) {
      myUrl = url;
      myPostContentType = postContentType;
    }

    public <T> T connect(RequestProcessor<T> processor) throws IOException {
      return processor.process(new Request(myUrl, myPostContentType));
    }

    public Path saveToFile(Path file, ProgressIndicator indicator) throws IOException {
      return connect(request -> request.saveToFile(file, indicator));
    }
  }

  public static final class Request {
    private final String myUrl;
    private final String myPostContentType;
    private HttpURLConnection myConnection;

    private Request(String url, String postContentType) {
      myUrl = url;
      myPostContentType = postContentType;
    }

    private HttpURLConnection getConnection() throws IOException {
      if (myConnection == null) {
        // No connect or read timeout is set, so a call can wait without limit, while the platform
        // sets default timeouts.
        myConnection = (HttpURLConnection)URI.create(myUrl).toURL().openConnection();
        if (myPostContentType != null) {
          myConnection.setRequestMethod("POST");
          myConnection.setDoOutput(true);
          myConnection.setRequestProperty("Content-Type", myPostContentType);
        }
      }
      return myConnection;
    }

    public void write(String data) throws IOException {
      try (OutputStream out = getConnection().getOutputStream()) {
        out.write(data.getBytes(StandardCharsets.UTF_8));
      }
    }

    public String readString() throws IOException {
      try (InputStream in = getConnection().getInputStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    }

    /**
     * The indicator is ignored here, while the platform reports download progress to it and checks
     * for cancellation.
     */
    public Path saveToFile(Path file, ProgressIndicator indicator) throws IOException {
      Files.createDirectories(file.getParent());
      try (InputStream in = getConnection().getInputStream()) {
        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
      }
      return file;
    }
  }
}
