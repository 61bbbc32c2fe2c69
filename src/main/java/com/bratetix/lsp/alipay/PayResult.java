/*
 * Parses the raw pay answer once, in the constructor; the getters return what was found, or null
 * if it was absent.
 */
package com.bratetix.lsp.alipay;

import android.text.TextUtils;

/**
 * The answer of PayTask.pay, a string of key={value} parts joined by ';'
 * (resultStatus, result, memo).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves every field null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Checked before result, since "resultStatus" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * Strips "key={" and the closing brace, so "memo={done}" gives "done". A part without both
     * returns null.
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return null;
        }
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
