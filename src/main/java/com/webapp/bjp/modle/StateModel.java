/*
 * Plain holder for one state's name and id, exposed as public fields and through getters and
 * setters.
 */
package com.webapp.bjp.modle;

public class StateModel {
	public String State;
	public String State_ID;

	public String getState_ID() {
		return State_ID;
	}

	public void setState_ID(String state_Id) {
		State_ID = state_Id;

	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

}
