package com.bratetix.commonapp.application.activity;

/**
 * Base for translucent screens without a title; the translucent window comes from the theme the
 * manifest gives these activities.
 */
public abstract class BaseTransActivity extends BaseRouterActivity {
}
