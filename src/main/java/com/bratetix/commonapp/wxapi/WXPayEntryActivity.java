package com.bratetix.commonapp.wxapi;

import com.bratetix.lsp.wxapi.WXPayBaseActivity;

/**
 * The activity WeChat calls back with a payment result: the SDK looks it up as
 * {@code <app package>.wxapi.WXPayEntryActivity}; the handling is WXPayBaseActivity's.
 */
public class WXPayEntryActivity extends WXPayBaseActivity {
}
