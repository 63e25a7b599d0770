package com.renvenix.golo.base.config;

import android.content.Context;

import com.renvenix.golo.common.util.ByteHexUtil;
import com.renvenix.golo.common.util.LanguageResolver;

import java.util.Locale;

/**
 * Stand-in for the SDK's region settings (its own code is not available). The configured language
 * is the one of the context's locale, through the shared language table ("CN" or "EN").
 */
public class RegionConfig {
    private static String language;

    public static void init(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        language = LanguageResolver.fromCountry(locale == null ? null : locale.getCountry());
    }

    public static String getLanguage() {
        return language != null ? language : LanguageResolver.fromCountry(Locale.getDefault().getCountry());
    }

    public static int bytesToInt(byte[] b) {
        return ByteHexUtil.bytesToInt(b);
    }
}
