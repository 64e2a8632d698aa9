// Stand-in for the IDE platform: a search that hands each result it finds to a processor.
package com.intellij.openapi.application;

import com.intellij.util.Processor;

public abstract class QueryExecutorBase<Result, Params> {
  public abstract void processQuery(Params queryParameters, Processor<? super Result> consumer);
}
