package com.renvenix.golo.common.util;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the SDK's language table (its own code is not available). One table serves the text
 * databases (fromCountry: "CN" or "EN", as the .GGP files are named) and the native engine
 * (getLanguageCode), so both always agree. com.renvenix.golo.link.protocol.LanguageResolver is the
 * same class under its other name.
 */
public class LanguageResolver {
    private static final List<String> CHINESE = Arrays.asList("CN", "TW", "HK", "MO", "SG");
    /** The engine's language ids, indexed by the database language. */
    private static final List<String> ENGINE_LANGUAGES = Arrays.asList("EN", "CN");

    protected LanguageResolver() {
    }

    public static String fromCountry(String countryCode) {
        return countryCode != null && CHINESE.contains(countryCode.toUpperCase()) ? "CN" : "EN";
    }

    public static int getLanguageCode(String countryCode) {
        return ENGINE_LANGUAGES.indexOf(fromCountry(countryCode));
    }
}
