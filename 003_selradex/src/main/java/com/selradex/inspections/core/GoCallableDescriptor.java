package com.selradex.inspections.core;

/**
 * A function or method of a package, named the way tables of special calls name it.
 */
public interface GoCallableDescriptor {
}
