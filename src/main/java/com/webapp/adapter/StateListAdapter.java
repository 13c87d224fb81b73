/*
 * Shows state rows in a spinner through NameIdListAdapter: each row's text is the state name, and
 * its view tag is the state id.
 */
package com.webapp.adapter;

import android.content.Context;

import com.webapp.bjp.modle.StateModel;

import java.util.ArrayList;

public class StateListAdapter extends NameIdListAdapter<StateModel> {

	public StateListAdapter(Context context, ArrayList<StateModel> list) {
		super(context, list);
	}

	@Override
	String nameOf(StateModel row) {
		return row.getState();
	}

	@Override
	String idOf(StateModel row) {
		return row.getState_ID();
	}
}
