/*
 * Feeds a grid with one cell per item name of a single pack. For each cell it asks DatabaseHelper
 * whether the item is marked completed, then picks the solved or unsolved image and shows or hides
 * a completion mark. The pack's position decides whether images load from bundled assets or from
 * the external-storage folder.
 */
package com.example.ahsan.brandquiz.adapters;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;

public class PackGridAdapter extends BaseAdapter {
	String[] imagesarray;
	Context context;
	String packname;
	public boolean subCategory;
	/**
	 * Shared across getView calls and reassigned only when packname is non-null.
	 */
	String filename;
	/**
	 * Position of the pack in the pack list; only compared with 5 to choose the image source.
	 */
	int packposition;

	DatabaseHelper databaseHelper;

	public PackGridAdapter(Context c, String[] imagesarray, String packname, int packposition) {
		super();
		this.imagesarray = imagesarray;
		this.context = c;
		this.packname = packname;
		this.packposition = packposition;

		databaseHelper = new DatabaseHelper(context);
	}

	public int getCount() {
		return imagesarray.length;
	}

	/**
	 * Both item lookups return 0 for every position; getView takes its data straight from
	 * imagesarray instead.
	 */
	public Integer getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	static class ItemViewHolder {
		ImageView iv;
		TextView packname, score;
		ImageView ivCompleteStatus;
	}

	@Override
	public View getView(int Position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.simple_grid_item, parent, false);

			holder = new ItemViewHolder();

			holder.iv = (ImageView) row.findViewById(R.id.iv);
			holder.ivCompleteStatus = (ImageView) row.findViewById(R.id.ivCompleteStatus);

			row.setTag(holder);
		} else {
			// Recycled rows already carry their holder, so findViewById runs only once per
			// inflated row.
			holder = (ItemViewHolder) row.getTag();

		}

		if (packname != null) {
			String completestatus = databaseHelper.getCompleteStatus(packname, imagesarray[Position]);

			// An item with no stored row yields an empty status and takes the unsolved branch;
			// e.g. pack "Pack1" with item "logo3" completed gives "pack1/logo3_s.png".
			if (completestatus.equalsIgnoreCase("completed")) {
				filename = packname.toLowerCase() + "/" + imagesarray[Position] + "_s.png";
				holder.ivCompleteStatus.setVisibility(View.VISIBLE);
			} else {
				filename = packname.toLowerCase() + "/" + imagesarray[Position] + "_u.png";
				holder.ivCompleteStatus.setVisibility(View.INVISIBLE);

			}

		}
		// The first five packs ship in assets, the rest are downloaded to external storage
		if (packposition < 5) {
			Glide.with(context).load("file:///android_asset/" + filename).into(holder.iv);

		} else

		{
			Glide.with(context).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + filename).into(holder.iv);
		}

		return row;
	}

}
