/*
 * Keeps up to five recently used firms, most recent first, in a private SharedPreferences file: a
 * size key plus indexed id, name and description keys per slot. add loads the list, moves the firm
 * to the front and rewrites every slot.
 */
package com.dordevia.android.search.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class History {
	private static final String HISTORY_LIST = "history_list";
	/**
	 * Applied on both save and load; adding a sixth firm pushes the oldest to index 5, which is
	 * not written.
	 */
	private static final int HISTORY_LENGTH = 5;

	private Context context;


	public History(Context context) {
		this.context = context;
	}

	public void add(Firm firm) {
		List<Firm> list = this.loadArray();
		// Matching uses Firm's equals, so a repeat visit moves the firm to the front rather than
		// duplicating it.
		if (list.indexOf(firm) >= 0) {
			list.remove(firm);
		}
		list.add(0, firm);
		this.saveArray(list);
	}


	/** Loads array of firms from preferences */
	public List<Firm> loadArray() {
		SharedPreferences prefs = this.context.getSharedPreferences(HISTORY_LIST, Context.MODE_PRIVATE);
		int size = prefs.getInt(HISTORY_LIST + "_size", 0);

		ArrayList<Firm> array = new ArrayList<Firm>(size);
		// Slots past the stored size may still hold keys from an earlier longer save; bounding by
		// size leaves them unread.
		for (int i = 0; i < Math.min(HISTORY_LENGTH, size); ++i) {
			long id = prefs.getLong(HISTORY_LIST + "_id_" + i, 0);
			String name = prefs.getString(HISTORY_LIST + "_name_" + i, "");
			String desc = prefs.getString(HISTORY_LIST + "_desc_" + i, "");
			// Slots missing an id or name are skipped, so the result can be shorter than size.
			if (id == 0 || name.isEmpty()) {
				continue;
			}
			Firm f = new Firm(id, name, desc);
			array.add(f);
		}
		return array;
	}

	/** Saves array of firms to preferences */
	public boolean saveArray(List<Firm> list) {
		SharedPreferences prefs = this.context.getSharedPreferences(HISTORY_LIST, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		int size = Math.min(HISTORY_LENGTH, list.size());
		editor.putInt(HISTORY_LIST + "_size", size);
		for (int i = 0; i < size; ++i) {
			Firm firm = list.get(i);
			editor.putLong(HISTORY_LIST + "_id_" + i, firm.id);
			editor.putString(HISTORY_LIST + "_name_" + i, firm.name);
			// Use the ADDRESS field if present as description
			Field address = firm.findField(Field.ADDRESS);
			if (address != null) {
				editor.putString(HISTORY_LIST + "_desc_" + i, address.toString());
			} else {
				editor.putString(HISTORY_LIST + "_desc_" + i, (firm.description != null ? firm.description : ""));
			}
		}
		return editor.commit();
	}
}
