package com.bratetix.commonapp.module.versioncheck.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the update screens. AppVersionChecker tests for it so that it does not open a second
 * update screen over one that is showing; the hooks (setContentLayout, findViews, readIntent,
 * setupViews, bindListeners, loadData) come from BaseActivity.
 */
public abstract class BaseAppUpdateActivity extends BaseActivity {
}
