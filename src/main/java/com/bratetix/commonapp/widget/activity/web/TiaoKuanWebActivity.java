package com.bratetix.commonapp.widget.activity.web;

/**
 * The terms page shown from the terms consent screen, before the user has agreed: the same web
 * page with extras URL and TITLE, opened directly rather than through the router.
 */
public class TiaoKuanWebActivity extends WebActivity {
}
