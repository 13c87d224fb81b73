package com.webapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.webapp.bjp.R;

import java.util.List;

/**
 * Spinner adapter over a list of master rows. Each row view holds R.id.text_row, with the row's
 * name as text and its id as tag; getItem gives the name.
 */
abstract class NameIdListAdapter<T> extends BaseAdapter {
	private final Context context;
	private final List<T> list;

	NameIdListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	abstract String nameOf(T row);

	abstract String idOf(T row);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return nameOf(list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.spinner_row, parent, false);
		}
		TextView txt = (TextView) row.findViewById(R.id.text_row);
		txt.setText(nameOf(list.get(position)));
		txt.setTag(idOf(list.get(position)));
		return row;
	}
}
