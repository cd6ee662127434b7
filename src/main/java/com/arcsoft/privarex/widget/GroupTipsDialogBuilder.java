/*
 * A fluent builder that collects a title, a message and button labels with their listeners. create
 * inflates group_tips_dialog_layout into a new GroupTipsDialog. The setters may be called in any
 * order, and each create call builds a fresh dialog from the current values. A button whose text
 * was never set is hidden together with the divider. A button with text but no listener is shown
 * with no click handler. A set message takes precedence over contentView.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privarex.privarex.R;

public class GroupTipsDialogBuilder {

	private Context context;
	private String message;
	private String title;
	private String positiveButtonText;
	private String negativeButtonText;

	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	private View contentView;

	public GroupTipsDialogBuilder(Context context) {
		this.context = context;
	}

	public GroupTipsDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public GroupTipsDialogBuilder setMessage(int message) {
		this.message = (String) context.getText(message);
		return this;
	}

	public GroupTipsDialogBuilder setTitle(int title) {
		this.title = (String) context.getText(title);
		return this;
	}

	public GroupTipsDialogBuilder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
		this.positiveButtonText = (String) context.getText(positiveButtonText);
		this.positiveListener = listener;
		return this;
	}

	public GroupTipsDialogBuilder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
		this.negativeButtonText = (String) context.getText(negativeButtonText);
		this.negativeListener = listener;
		return this;
	}

	public GroupTipsDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Touches outside the dialog do not cancel it, so it closes only through code or a
		// listener.
		final GroupTipsDialog dialog = new GroupTipsDialog(context, R.style.CustomDialog);
		dialog.setCanceledOnTouchOutside(false);
		View layout = inflater.inflate(R.layout.group_tips_dialog_layout, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		((TextView) layout.findViewById(R.id.title)).setText(title);
		// set the confirm button
		if (positiveButtonText != null) {
			((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
			if (positiveListener != null) {
				layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener receives the dialog and BUTTON_POSITIVE. The dialog is not
						// dismissed automatically, so the listener must dismiss it when needed.
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
		} else {
			// if no confirm button just set the visibility to GONE
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			// The divider is hidden when either button is missing, so it shows only when both
			// buttons are present.
			layout.findViewById(R.id.divideLine).setVisibility(View.GONE);
		}
		// set the cancel button
		if (negativeButtonText != null) {
			((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
			if (negativeListener != null) {
				layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// As with the positive button, closing the dialog is left to the listener.
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
		} else {
			// if no cancel button just set the visibility to GONE
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			layout.findViewById(R.id.divideLine).setVisibility(View.GONE);
		}
		// set the content message
		if (message != null) {
			((TextView) layout.findViewById(R.id.message)).setText(message);
		} else if (contentView != null) {
			// if no message set
			// add the contentView to the dialog body
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Returns the dialog unshown; the caller must call show.
		dialog.setContentView(layout);
		return dialog;
	}

}
