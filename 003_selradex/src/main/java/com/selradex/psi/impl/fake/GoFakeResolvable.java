package com.selradex.psi.impl.fake;

import com.selradex.psi.GoResolvable;

/**
 * A name made to be resolved where it stands, outside the code: it is resolved even right after a dot.
 */
public interface GoFakeResolvable extends GoResolvable {
}
