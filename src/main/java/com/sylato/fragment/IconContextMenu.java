/*
 * Collects rows in a list, then createMenu wraps that list in an adapter inside an AlertDialog.
 * The adapter reads the shared list, not a copy, and a click maps the row position back to the
 * same list, so rows must not change while a dialog is showing. The listener is read at click
 * time, so it may be set before or after createMenu.
 */
package com.sylato.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Context menu whose rows carry an icon and a title. Each row has a menu id; picking a row closes
 * the dialog and hands that id to the listener. createMenu builds a new dialog from the rows
 * added so far each time it is called.
 */
public class IconContextMenu {

	private final Activity parentActivity;
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private IconContextMenuOnClickListener clickHandler;

	/**
	 * id is the caller's number for this menu (screens with one menu pass 1); the rows carry the
	 * ids that reach the listener.
	 */
	public IconContextMenu(Activity parent, int id) {
		this.parentActivity = parent;
	}

	public void addItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
		// The icon is loaded here, so an unknown resource id throws when the row is added, not
		// when the menu shows.
		items.add(new MenuItem(title, res.getDrawable(imageResourceId), actionTag));
	}

	public void clearItems() {
		items.clear();
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		clickHandler = listener;
	}

	public AlertDialog createMenu(String menuTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		if (menuTitle != null && menuTitle.length() > 0) {
			builder.setTitle(menuTitle);
		}
		builder.setAdapter(new MenuAdapter(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissed whether or not a listener is set; without one, the pick is simply
				// dropped.
				dialog.dismiss();
				if (clickHandler != null) {
					// which is the row position in the list the adapter showed.
					clickHandler.onClick(items.get(which).actionTag);
				}
			}
		});
		// The back key closes the dialog without calling the listener.
		builder.setCancelable(true);
		return builder.create();
	}

	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	private static class MenuItem {
		final CharSequence text;
		final Drawable image;
		final int actionTag;

		MenuItem(CharSequence text, Drawable image, int actionTag) {
			this.text = text;
			this.image = image;
			this.actionTag = actionTag;
		}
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
			// The action tag doubles as the item id; rows with equal tags get equal ids.
			return items.get(position).actionTag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are TextViews made below, so the cast holds; only new rows get the
			// padding and text setup.
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(parentActivity);
				// 12 dp in pixels for this screen: 36 px at a density of 3.
				int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
						parentActivity.getResources().getDisplayMetrics());
				row.setPadding(pad, pad, pad, pad);
				row.setCompoundDrawablePadding(pad);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			MenuItem item = items.get(position);
			row.setText(item.text);
			// Icon on the left at its own size; on a recycled row it replaces the old icon.
			row.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
			return row;
		}
	}
}
