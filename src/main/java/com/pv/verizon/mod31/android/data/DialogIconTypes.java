/*
 * Maps each dialog category to the drawable resource shown as its icon; NO_ICON stores 0 instead
 * of a drawable, and getIconId returns it unchanged.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;

public enum DialogIconTypes {
	ACTION_TAKEN(R.drawable.icon_dlg_type_action_taken),
	CONFIRMATION(R.drawable.icon_dlg_type_confirmation),
	ERROR(R.drawable.icon_dlg_type_error),
	INFORMATION(R.drawable.icon_dlg_type_information),
	WARNING(R.drawable.icon_dlg_type_warning),
	NO_ICON(0);
	
	private DialogIconTypes(int id){
		this.iconId = id;
	}
	
	private int iconId;
	
	public int getIconId(){
		return iconId;
	}
}
