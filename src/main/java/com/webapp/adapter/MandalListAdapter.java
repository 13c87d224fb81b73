/*
 * Shows mandal rows in a spinner through NameIdListAdapter: each row's text is the mandal name,
 * and its view tag is the mandal id.
 */
package com.webapp.adapter;

import android.content.Context;

import com.webapp.bjp.modle.MandalModel;

import java.util.ArrayList;

public class MandalListAdapter extends NameIdListAdapter<MandalModel> {

	public MandalListAdapter(Context context, ArrayList<MandalModel> list) {
		super(context, list);
	}

	@Override
	String nameOf(MandalModel row) {
		return row.getMandal();
	}

	@Override
	String idOf(MandalModel row) {
		return row.getMandal_id();
	}
}
