// Stand-in for the IDE platform: settings that cannot be read.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
}
