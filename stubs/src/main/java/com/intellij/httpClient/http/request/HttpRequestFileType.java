// Stand-in for the HTTP client plug-in: the .http file type.
package com.intellij.httpClient.http.request;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class HttpRequestFileType extends LanguageFileType {
  public static final HttpRequestFileType INSTANCE = new HttpRequestFileType();

  private HttpRequestFileType() {
    super(HttpRequestLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "HTTP";
  }

  @Override
  public String getDescription() {
    return "HTTP requests";
  }

  @Override
  public String getDefaultExtension() {
    return "http";
  }
}
