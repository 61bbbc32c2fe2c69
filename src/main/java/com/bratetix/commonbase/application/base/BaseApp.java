/*
 * Narrows AbsApp.getInstance by a cast, which fails when the application object is not a BaseApp.
 */
package com.bratetix.commonbase.application.base;

import com.bratetix.commonbase.application.abs.AbsApp;

public abstract class BaseApp extends AbsApp {

    public static BaseApp getInstance() {
        return (BaseApp) AbsApp.getInstance();
    }
}
