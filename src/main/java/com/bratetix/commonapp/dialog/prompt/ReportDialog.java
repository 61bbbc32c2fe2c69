/*
 * Wraps the given ReportListener in a ReasonListener, so callers handle only the final reason
 * text.
 */
package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.dialog.ReportReasonDialog;

/**
 * The room screens' report dialog: the report reason dialog, whose chosen reason is submitted
 * through ReportListener.onSubmit.
 */
public class ReportDialog extends ReportReasonDialog {

    public static class ReportListener {

        /**
         * Does nothing by default, so a subclass overrides only what it needs.
         */
        public void onSubmit(String reason) {

        }
    }

    public ReportDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(final ReportListener listener) {
        super.setListener(new ReasonListener() {
            @Override
            public void onReasonSelected(String text) {
                // The base handling runs first, then the listener gets the same text; a null
                // listener fails here when a reason is picked.
                super.onReasonSelected(text);
                listener.onSubmit(text);
            }
        });
    }
}
