/*
 * Resolves Android resource ids from name strings at runtime through Resources.getIdentifier in
 * the app's own package. Each public getter only fixes the resource type passed to the shared
 * lookup.
 */
package com.bririrex.game.utils;

import android.content.Context;
import android.util.Log;

import com.bririrex.game.model.SGVar;

public class SGResourceUtil {
    
    private static final String TAG = SGResourceUtil.class.getSimpleName();
    /**
     * Makes the debug note below get written once per process, not once per lookup.
     */
    private static boolean debugLogged = false;
    /**
     * The first call with debug on writes a single line to the log file, and that can be the call
     * that creates LogFileWriter and clears the old log. A name that is not found returns 0 and a
     * logcat warning rather than an exception, so callers must check for 0 before using the id.
     */
    private static int getResourceId(Context ctx, String kind, String name){
        
        if (SGVar.enableDebug && !debugLogged) {
            LogFileWriter.getInstance().log("use resource util to get resource");
            debugLogged = true;
        }
        int id = ctx.getResources().getIdentifier(name, kind, ctx.getPackageName());
        if (id <= 0) {
            Log.w(TAG, "bririrex resource " + kind + "." + name + " is not defined!");
        }
        return id;
    }
    
    public static int getAnim(Context ctx, String name) {
        return getResourceId(ctx, "anim", name);
    }
    
    public static int getArray(Context ctx, String name) {
        return getResourceId(ctx, "array", name);
    }
    
    public static int getColor(Context ctx, String name) {
        return getResourceId(ctx, "color", name);
    }
    
    public static int getDimen(Context ctx, String name) {
        return getResourceId(ctx, "dimen", name);
    }
    
    public static int getDrawable(Context ctx, String name) {
        return getResourceId(ctx, "drawable", name);
    }
    
    public static int getId(Context ctx, String name) {
        return getResourceId(ctx, "id", name);
    }
    
    public static int getLayout(Context ctx, String name) {
        return getResourceId(ctx, "layout", name);
    }
    
    public static int getRaw(Context ctx, String name) {
        return getResourceId(ctx, "raw", name);
    }
    
    public static int getString(Context ctx, String name) {
        return getResourceId(ctx, "string", name);
    }
    
    public static int getStyle(Context ctx, String name) {
        return getResourceId(ctx, "style", name);
    }
}
