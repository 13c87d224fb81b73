/*
 * Fills a grid with square image cells, one for each path string. Each image is decoded again from
 * its file or content URI on every getView call. getItem returns the path string itself, and the
 * position serves as the item id.
 */
package com.webapp.bjp;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One image cell per entry; an entry is a file path or a content URI string.
 */
public class GridViewAdapter extends BaseAdapter {
	private final Context context;
	private final String[] paths;

	public GridViewAdapter(Context context, String[] paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view was made by this method below, so its size and scale type are already
		// set and only the bitmap changes.
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = new ImageView(context);
			// This converts 120 dp to pixels, so a density of 2.0 gives square cells of 240
			// pixels.
			int size = (int) (120 * context.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
			cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// A path without a scheme is a file; either way the resolver opens it.
		Uri image = Uri.parse(paths[position]);
		if (image.getScheme() == null) {
			image = Uri.fromFile(new File(paths[position]));
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(image);
			cell.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// A path that cannot be opened leaves the cell blank instead of showing the old
			// picture of a recycled cell.
			e.printStackTrace();
			cell.setImageDrawable(null);
		}
		return cell;
	}
}
