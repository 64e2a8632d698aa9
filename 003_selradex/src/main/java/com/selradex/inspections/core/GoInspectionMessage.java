package com.selradex.inspections.core;

/**
 * A problem message of a Go inspection or annotator; its text is its toString().
 */
public interface GoInspectionMessage {
}
