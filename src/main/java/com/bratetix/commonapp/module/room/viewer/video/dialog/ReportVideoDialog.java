/*
 * Report dialog with three checkable reasons and yes/no buttons. Views are looked up in
 * onFindView, and then onSetListener wires both buttons to onClick. On yes, the text of each
 * checked reason is joined in order 1 to 3 and handed to the listener. Every click handled here,
 * yes or no, then cancels the dialog.
 */
package com.bratetix.commonapp.module.room.viewer.video.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

public class ReportVideoDialog extends ClickableDialog
{
	public ReportVideoDialog(@NonNull Context context)
	{
		super(context);
	}

	public ReportVideoDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	protected ReportVideoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onSetContentView(Bundle savedInstanceState)
	{
		setContentView(R.layout.dialog_report_video);
	}

	@Override
	protected void onFindView(Bundle savedInstanceState)
	{
		confirmButton = findViewById(R.id.tv_yes);
		cancelButton = findViewById(R.id.tv_no);
		reason1Box = findViewById(R.id.cb_reason_1);
		reason1Text = findViewById(R.id.tv_reason_1);
		reason2Box = findViewById(R.id.cb_reason_2);
		reason2Text = findViewById(R.id.tv_reason_2);
		reason3Box = findViewById(R.id.cb_reason_3);
		reason3Text = findViewById(R.id.tv_reason_3);
	}

	@Override
	protected void onSetListener(Bundle savedInstanceState)
	{
		super.onSetListener(savedInstanceState);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setListener(ReportListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles the click first; the reason and cancel steps below run afterwards
		// for either button.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_yes)
		{
			if (listener != null)
			{
				// Checked texts are joined with no separator. With reasons 1 and 3 checked, the
				// result is text1 followed directly by text3. With none checked, the listener
				// still gets an empty string.
				String reason = "";
				// Each box and its label are null-checked, so a layout lacking one reason row just
				// skips that reason.
				if (reason1Box != null && reason1Text != null && reason1Box.isChecked())
				{
					reason += reason1Text.getText().toString();
				}
				if (reason2Box != null && reason2Text != null && reason2Box.isChecked())
				{
					reason += reason2Text.getText().toString();
				}
				if (reason3Box != null && reason3Text != null && reason3Box.isChecked())
				{
					reason += reason3Text.getText().toString();
				}
				listener.onReasonSelected(reason);
			}
		}
		// Runs for the no button too, so cancelling closes the dialog without calling the
		// listener.
		cancel();
	}

	private TextView confirmButton;
	private TextView cancelButton;

	private ReportListener listener;
	private CheckBox reason1Box;
	private TextView reason1Text;

	private CheckBox reason2Box;
	private TextView reason2Text;
	private CheckBox reason3Box;
	private TextView reason3Text;

	/**
	 * A plain class with an empty default, so a caller overrides only onReasonSelected.
	 */
	public static class ReportListener
	{
		public void onReasonSelected(String reason)
		{
		}
	}

	@Override
	protected void onInitViews(Bundle savedInstanceState)
	{
		super.onInitViews(savedInstanceState);
		// Base view setup runs first, then the window is sized and centred through the base
		// class's initWindow.
		this.initWindow(0.8f, 0, Gravity.CENTER);
	}

	@Override
	protected void afterOnCreate(Bundle savedInstanceState)
	{
	}
}
