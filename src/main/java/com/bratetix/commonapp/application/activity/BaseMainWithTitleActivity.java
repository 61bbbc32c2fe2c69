/*
 * Main-screen base that gives its title bar the shared common title background color.
 */
package com.bratetix.commonapp.application.activity;

import com.bratetix.commonapp.R;

public abstract class BaseMainWithTitleActivity extends BaseMainNoTitleActivity {

    @Override
    protected int getTitleBackgroundColor() {
        return getResources().getColor(R.color.common_title_bgcolor);
    }
}
