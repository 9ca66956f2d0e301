/*
 * Builds two-button AlertDialogs, shows them at once and returns the dialog already on screen.
 */
package com.fenrivan.followup.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogFactory {
	
	/**
	 * Shortcut with a null title, fixed 确定 and 取消 labels, and a null negative listener. The cancel
	 * button then only closes the dialog, since AlertDialog buttons dismiss after running their
	 * listener.
	 */
	public static AlertDialog createAlertDialog(Context context, String message,
                                                DialogInterface.OnClickListener positive) {
		return createAlertDialog(context, null, message, "确定", positive, "取消", null);
	}
	
	public static AlertDialog createAlertDialog(Context context, String title,
                                                String message, String positiveBtnName,
                                                DialogInterface.OnClickListener positive,
                                                String negativeBtnName,
                                                DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// show() creates and displays the dialog in one step, so callers receive a visible dialog
		// rather than one still to be shown.
		return builder.setTitle(title).setMessage(message)
			.setPositiveButton(positiveBtnName, positive)
			.setNegativeButton(negativeBtnName, negative)
			.show ();
	}

}
