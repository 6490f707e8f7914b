/*
 * Pairs a display name with a numeric value read through getN; toString returns only the name.
 */
package com.privimex.landareacalculator.trupiviots;

public class Unit {
	
	private String name;
	private double value;
	
	public Unit(String name, double n) {
		super();
		this.name = name;
		this.value = n;
	}
	
	public String getName() {
		return name;
	}

	public double getN() {
		return value;
	}


	@Override
	public String toString() {
		return getName();
	}
}
