/*
 * Shows district rows in a spinner through NameIdListAdapter: each row's text is the district
 * name, and its view tag is the district id.
 */
package com.webapp.adapter;

import android.content.Context;

import com.webapp.bjp.modle.DistrictModel;

import java.util.ArrayList;

public class DistrictListAdapter extends NameIdListAdapter<DistrictModel> {

	public DistrictListAdapter(Context context, ArrayList<DistrictModel> list) {
		super(context, list);
	}

	@Override
	String nameOf(DistrictModel row) {
		return row.getDistrict();
	}

	@Override
	String idOf(DistrictModel row) {
		return row.getDistrict_Id();
	}
}
