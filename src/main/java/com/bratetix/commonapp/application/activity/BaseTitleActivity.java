/*
 * Base for titled routed screens that uses the shared common title background color.
 */
package com.bratetix.commonapp.application.activity;

import com.bratetix.commonapp.R;

public abstract class BaseTitleActivity extends BaseRouterActivity {



    @Override
    protected int getTitleBackgroundColor() {
        return getResources().getColor(R.color.common_title_bgcolor);
    }


}
