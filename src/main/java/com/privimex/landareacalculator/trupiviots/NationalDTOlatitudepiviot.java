/*
 * Pairs a name with a list of ProvinceDTOlatitudepiviot entries. The constructor and setter store
 * the list reference as given, so later changes made by the caller show through getListProvince.
 */
package com.privimex.landareacalculator.trupiviots;

import java.util.ArrayList;

public class NationalDTOlatitudepiviot {
	private String name;
        
        
	private ArrayList<ProvinceDTOlatitudepiviot> listProvince;
        
        
        

	public String getName() {
            return name;
    }

    public void setName(String name) {
            this.name = name;
    }

    public ArrayList<ProvinceDTOlatitudepiviot> getListProvince() {
            return listProvince;
    }

    public void setListProvince(ArrayList<ProvinceDTOlatitudepiviot> listProvince) {
            this.listProvince = listProvince;
    }
    
        public NationalDTOlatitudepiviot(String name, ArrayList<ProvinceDTOlatitudepiviot> listProvince) {
            super();
            this.name = name;
            this.listProvince = listProvince;
        }

}
