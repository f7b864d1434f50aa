package com.sylato.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A context menu of icon and text rows shown as a dialog. Each row carries an action tag that is
 * handed to the click listener when the row is picked.
 */
public class IconContextMenu {
	private final Activity parentActivity;
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private IconContextMenuOnClickListener clickHandler;

	/**
	 * id names the menu to its screen; each screen here keeps one menu, so nothing reads it back.
	 */
	public IconContextMenu(Activity parent, int id) {
		this.parentActivity = parent;
	}

	public void addItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
		items.add(new MenuItem(title, imageResourceId == 0 ? null : res.getDrawable(imageResourceId), actionTag));
	}

	public void clearItems() {
		items.clear();
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		clickHandler = listener;
	}

	/**
	 * Builds a new dialog over the items added so far; picking a row closes it and reports the
	 * row's action tag.
	 */
	public AlertDialog createMenu(CharSequence menuItitle) {
		final MenuAdapter adapter = new MenuAdapter();
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		if (menuItitle != null && menuItitle.length() > 0) {
			builder.setTitle(menuItitle);
		}
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (clickHandler != null) {
					clickHandler.onClick(items.get(which).actionTag);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setOwnerActivity(parentActivity);
		return dialog;
	}

	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).actionTag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = convertView instanceof TextView ? (TextView) convertView
					: new TextView(parentActivity);
			MenuItem item = items.get(position);
			int pad = (int) (12 * parentActivity.getResources().getDisplayMetrics().density);
			textView.setPadding(pad, pad, pad, pad);
			textView.setCompoundDrawablePadding(pad);
			textView.setText(item.text);
			textView.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
			return textView;
		}
	}

	private static class MenuItem {
		final CharSequence text;
		final android.graphics.drawable.Drawable image;
		final int actionTag;

		MenuItem(CharSequence text, android.graphics.drawable.Drawable image, int actionTag) {
			this.text = text;
			this.image = image;
			this.actionTag = actionTag;
		}
	}
}
