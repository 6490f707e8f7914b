package com.privimex.landareacalculator.trupiviots;

/**
 * An entry of a list of control points; the delete dialog only looks it up in its list.
 */
public class DTOListMoc {
}
