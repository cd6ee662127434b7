/*
 * A plain Dialog subclass that GroupTipsDialogBuilder creates with the CustomDialog style and
 * fills with its layout.
 */
package com.arcsoft.privarex.widget;

import android.app.Dialog;
import android.content.Context;

public class GroupTipsDialog extends Dialog {

	public GroupTipsDialog(Context context, int theme) {
		super(context, theme);
	}

}
