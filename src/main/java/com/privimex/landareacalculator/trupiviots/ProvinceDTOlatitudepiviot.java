/*
 * Pairs a name with a DTOGoc value, both set through the constructor and replaceable through the
 * setters.
 */
package com.privimex.landareacalculator.trupiviots;

public class ProvinceDTOlatitudepiviot {
	private String name;
	
	private DTOGoc goc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DTOGoc getGoc() {
		return goc;
	}

	public void setGoc(DTOGoc goc) {
		this.goc = goc;
	}

	public ProvinceDTOlatitudepiviot(String name, DTOGoc goc) {
		super();
		this.name = name;
		this.goc = goc;
	}
}
