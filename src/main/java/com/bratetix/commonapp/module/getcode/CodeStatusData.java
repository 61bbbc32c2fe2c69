/*
 * Carries a status code with an optional message and countdown text, and renders itself on a
 * screen through showOn. Codes 0 and 1 show tips, 2 and 3 drive the button's selected state and
 * label, and 4 to 6 map onto the activity's error displays; any other code does nothing.
 */
package com.bratetix.commonapp.module.getcode;

import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Verification code state posted by VerifyCodeSender: 0 empty mobile, 1 sent, 2 countdown tick
 * (time = seconds left), 3 countdown end, 4 network failure, 5 message from the server, 6 parse error.
 */
public class CodeStatusData {
    public int status;
    public String msg;
    public String time;

    /**
     * Shows this state on a screen that has a send-code button: tips and errors on the screen, the
     * countdown on the button.
     */
    public void showOn(BaseActivity activity, TextView sendCodeView) {
        switch (status) {
            case 0:
                activity.showTip(activity.getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 1:
                activity.showTip(activity.getResources().getString(R.string.Regist_tip_codeok));
                break;
            case 2:
                // Selected marks the button as counting down; code 3 clears the state and restores
                // the original label.
                sendCodeView.setSelected(true);
                // time is shown exactly as given; showOn adds no unit or formatting.
                sendCodeView.setText(time);
                break;
            case 3:
                sendCodeView.setSelected(false);
                sendCodeView.setText(activity.getResources().getString(R.string.Regist_txt_getcode));
                break;
            case 4:
                activity.showNetException();
                break;
            case 5:
                // msg is used only by code 5; the other codes ignore it.
                activity.showApiError(msg);
                break;
            case 6:
                activity.showApiException();
                break;
        }
    }
}
