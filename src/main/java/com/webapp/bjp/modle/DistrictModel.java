/*
 * Plain holder for one district: its state id, its own id and its name, reachable as public fields
 * and through getters and setters.
 */
package com.webapp.bjp.modle;

public class DistrictModel {
	
	public String State_id;
	public String District_Id;
	public String District;
	
	public String getState_id() {
		return State_id;
	}
	public void setState_id(String state_id) {
		State_id = state_id;
	}
	public String getDistrict_Id() {
		return District_Id;
	}
	public void setDistrict_Id(String district_Id) {
		District_Id = district_Id;
	}
	public String getDistrict() {
		return District;
	}
	public void setDistrict(String district) {
		District = district;
	}
	
	
}
