/*
 * Builds a context whose resources resolve in one locale, and also makes that locale the JVM-wide
 * default.
 */
package com.bratetix.commonbase.language;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageHelper {
    /**
     * A context whose resources use the given language tag (e.g. "zh-CN", "en").
     */
    public static Context wrap(Context context, String lang) {
        Locale locale = Locale.forLanguageTag(lang);
        // Changes the default locale for the whole process, not just for the returned context.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }
}
