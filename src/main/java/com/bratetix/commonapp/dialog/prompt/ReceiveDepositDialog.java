/*
 * Asks the user to enter a price, with confirm and cancel buttons. Confirm checks that the field
 * isn't empty, passes the raw text to DepositListener.onConfirm, hides the keyboard and closes.
 * Cancel calls onCancel and closes. An empty confirm shows a toast and leaves the dialog open.
 */
package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import lib.util.StringUtil;
import lib.util.SysUtil;

public class ReceiveDepositDialog extends ClickableDialog {

    private TextView tvTitle;
    private TextView tvTip;
    private EditText etPrice;
    private TextView tvCancel;
    private TextView tvConfirm;
    private int type;
    private String priceHint;
    private String unitText;
    private String headline;

    /**
     * The constant DEFAULT_TYPE.
     */
    public static final int DEFAULT_TYPE = 1;

    /**
     * The type Deposit listener.
     */
    public static class DepositListener {

        /**
         * On confirm.
         *
         * @param price the price
         */
        public void onConfirm(String price) {
        }

        /**
         * On cancel.
         */
        public void onCancel() {
        }

    }

    private DepositListener listener;

    @Override
    public void show() {
        super.show();
        // Set after super.show(), so outside taps no longer close the dialog. The two buttons are
        // the ways out that this class handles.
        setCanceledOnTouchOutside(false);
        prepare();
    }

    private void prepare() {
    }

    /**
     * Only the StringUtil emptiness test is applied. The text is not parsed as a number here, so
     * the listener receives whatever string passes that test.
     */
    private boolean checkInput() {
        if (StringUtil.isEmptyOrNull(etPrice.getText().toString())) {
            showToastShort(getActivity().getString(R.string.dialog_receive_deposit_3));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok: {
                // Returning here skips hideSoftInput and cancel(). The dialog stays open with the
                // toast shown, so the user can correct the input.
                if (!checkInput()) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(etPrice.getText().toString());
                }

            }
            break;
            case R.id.tv_no: {
                if (listener != null) {
                    listener.onCancel();
                }
            }
            break;
        }

        // Reached after a valid confirm, after cancel, or after any other click. The keyboard is
        // hidden before the dialog closes.
        SysUtil.hideSoftInput(etPrice);
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        etPrice = (EditText) findViewById(R.id.et_price);
        tvCancel = (TextView) findViewById(R.id.tv_no);
        tvConfirm = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0.0f);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_receive_deposit);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // If a button id is missing from the layout, findViewById yields null and that button
        // simply gets no listener.
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(this);
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this);
        }
    }

    /**
     * Instantiates a new Receive deposit dialog.
     *
     * @param context the context
     */
    public ReceiveDepositDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(DepositListener listener) {
        this.listener = listener;
    }

    /**
     * Sets price hint.
     *
     * @param priceHint the price hint
     */
    public void setPriceHint(String priceHint) {
        this.priceHint = priceHint;
    }

    /**
     * Sets headline.
     *
     * @param headline the headline
     */
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * Sets unit text.
     *
     * @param unitText the unit text
     */
    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }
}
