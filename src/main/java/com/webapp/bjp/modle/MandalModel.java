/*
 * Plain holder for one mandal together with the state and district it belongs to, each kept as
 * both a name and an id. Fields are public and also wrapped by getters and setters.
 */
package com.webapp.bjp.modle;

public class MandalModel {
	public String State;
	public String District;
	public String Mandal;
	public String Mandal_id;
	/**
	 * The id fields are cased differently (State_ID, District_id, Mandal_id), and the accessor
	 * names follow them, for example getState_ID but getDistrict_id.
	 */
	public String State_ID;
	public String District_id;
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getState_ID() {
		return State_ID;
	}
	public void setState_ID(String state_ID) {
		State_ID = state_ID;
	}
	public String getDistrict() {
		return District;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public String getDistrict_id() {
		return District_id;
	}
	public void setDistrict_id(String district_id) {
		District_id = district_id;
	}
	public String getMandal_id() {
		return Mandal_id;
	}
	public void setMandal_id(String mandal_id) {
		Mandal_id = mandal_id;
	}
	public String getMandal() {
		return Mandal;
	}
	public void setMandal(String mandal) {
		Mandal = mandal;
	}
	

}
