package com.renvenix.golo.inspection.utils;

import android.content.Context;

/**
 * Stand-in for the SDK's resource lookup: the id of a resource of the host app by type and name,
 * since an SDK shipped as a library cannot know the host's ids at build time.
 */
public class MResource {
    public static int getIdByName(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
