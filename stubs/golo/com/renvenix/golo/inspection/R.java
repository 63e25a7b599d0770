package com.renvenix.golo.inspection;

/**
 * Stand-in for the SDK library's generated R: the raw text databases it ships, which in this app
 * are the app's own resources (src/main/res/raw).
 */
public final class R {
    public static final class raw {
        public static int obd2_en = com.callarix.mscar.R.raw.obd2_en;
        public static int eobd2_cn = com.callarix.mscar.R.raw.eobd2_cn;
    }
}
