package com.privimex.landareacalculator.trupiviots;

/**
 * An entry of a list of area calculations; the delete dialog only looks it up in its list.
 */
public class DTOListCalcS {
}
