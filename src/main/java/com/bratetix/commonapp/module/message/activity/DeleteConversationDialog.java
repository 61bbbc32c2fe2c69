/*
 * Shows a yes/no confirmation dialog for deleting a conversation. The layout is set from a dialog
 * resource, and both buttons route their clicks to this dialog's onClick. The yes button first
 * calls the registered ConfirmListener. A tap on either button then cancels the dialog. A caller
 * can keep one instance and call show() again, because the listener stays set between showings.
 */
package com.bratetix.commonapp.module.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

public class DeleteConversationDialog extends ClickableDialog {

    private TextView noButton;
    private TextView yesButton;
    private ConfirmListener confirmListener;

    public DeleteConversationDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteConversationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteConversationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        yesButton = (TextView) findViewById(R.id.tv_yes);
        noButton = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_delete_conversation);
    }

    /**
     * The listener runs before cancel(), so it acts while the dialog is still open. With no
     * listener set, yes only closes the dialog, the same as no.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }

        cancel();
    }

    /**
     * A later call replaces the earlier listener; passing null turns yes into a plain close.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * A concrete class with an empty onConfirm rather than an interface, so callers override it in
     * an anonymous subclass.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }
}
