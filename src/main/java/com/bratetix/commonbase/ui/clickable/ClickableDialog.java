/*
 * Base dialog that is its own View.OnClickListener. Its onClick does nothing, so subclasses can
 * register this for clicks and override onClick only when they handle them.
 */
package com.bratetix.commonbase.ui.clickable;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonbase.ui.base.BaseDialog;

public abstract class ClickableDialog extends BaseDialog implements View.OnClickListener{

    public ClickableDialog(@NonNull Context context) {
        super(context);
    }

    public ClickableDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ClickableDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Deliberately empty, so clicks are ignored unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {
    }
}
