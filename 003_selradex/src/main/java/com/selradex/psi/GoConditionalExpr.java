/*
 * A binary expression kind with no added members, keeping the left, right and operator accessors.
 */
package com.selradex.psi;

public interface GoConditionalExpr extends GoBinaryExpr {
}
