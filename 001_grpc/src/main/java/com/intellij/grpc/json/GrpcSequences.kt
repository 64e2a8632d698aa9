package com.intellij.grpc.json

/**
 * Flattens a sequence through a function that gives a collection for each element.
 */
internal fun <T, R> Sequence<T>.flatMapIterable(transform: (T) -> Iterable<R>): Sequence<R> = flatMap(transform)
