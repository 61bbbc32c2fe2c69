/*
 * Shows a verification code as six separate text boxes fed by one EditText whose cursor is hidden.
 * The constructor inflates the layout, collects the boxes in order and attaches a TextWatcher.
 * After every edit the watcher stores the full text in code, tells the listener whether at least
 * six characters are present, and copies character i into box i, blanking boxes past the end.
 * getEditContent returns the stored text, which is null before the first edit.
 */
package com.bratetix.commonapp.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;

public class VerifyCodeView extends RelativeLayout {

    private InputCompleteListener listener;

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }

    /**
     * Also sizes codeViews; the constructor fills exactly indices 0 to 5, so a different length
     * needs matching box ids in the layout.
     */
    private static int CODE_LENGTH = 6;// 验证码长度

    private TextView[] codeViews;// 存放code的容器
    private EditText inputEdit;// 验证码输入框

    /**
     * Null until the first text change; nothing here caps its length, and only the first
     * CODE_LENGTH characters are shown in boxes.
     */
    private String code;

    public String getEditContent(){
        return code;
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_verify_code, this);
        codeViews = new TextView[CODE_LENGTH];
        codeViews[0] = view.findViewById(R.id.tv_0);
        codeViews[1] = view.findViewById(R.id.tv_1);
        codeViews[2] = view.findViewById(R.id.tv_2);
        codeViews[3] = view.findViewById(R.id.tv_3);
        codeViews[4] = view.findViewById(R.id.tv_4);
        codeViews[5] = view.findViewById(R.id.tv_5);
        inputEdit = view.findViewById(R.id.edit_text_view);
        inputEdit.setCursorVisible(false);
        addTextWatcher();
    }


    private void addTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = inputEdit.getText().toString();
                if (listener != null) {
                    // Uses >= so longer text still counts as complete: 5 characters calls
                    // onInputIncomplete, 6 or more calls onInputComplete, on every change.
                    if (code.length() >= CODE_LENGTH) {
                        listener.onInputComplete();
                    } else {
                        listener.onInputIncomplete();
                    }
                }
                // For code "123", boxes 0 to 2 get "1", "2", "3" and boxes 3 to 5 are cleared,
                // which also empties boxes after a deletion.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    if (i < code.length()) {
                        codeViews[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }
            }
        });
    }
}
