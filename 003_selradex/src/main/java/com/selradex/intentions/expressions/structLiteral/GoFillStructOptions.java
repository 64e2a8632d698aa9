package com.selradex.intentions.expressions.structLiteral;

/**
 * How a fill-fields intention works: when it is offered, whether it fills nested structs, asks for the fields, and
 * how it writes them.
 */
public record GoFillStructOptions(boolean isAvailableOnEmptyLiteral, boolean isAvailableWhenAllFieldsFilled, boolean isRecursiveMode,
                                  boolean isSelectFields, boolean isEnforceMultiline, boolean isRemoveKeys, boolean isInteractive) {
}
