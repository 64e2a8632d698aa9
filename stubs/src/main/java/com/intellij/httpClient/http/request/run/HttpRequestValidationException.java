// Stand-in for the HTTP client plug-in: a request that cannot be sent as written.
package com.intellij.httpClient.http.request.run;

public class HttpRequestValidationException extends Exception {
  public HttpRequestValidationException(String message) {
    super(message);
  }
}
