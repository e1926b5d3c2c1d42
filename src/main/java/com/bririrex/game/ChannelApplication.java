/*
 * Hooks that run inside the app's Application. When the base context is attached, it installs
 * MultiDex. On create, it turns on debug logging, reads the Appsflyer key and sender id from the
 * manifest meta-data to start Appsflyer, and then sets up the Facebook SDK. SGApplication loads
 * this class by name and forwards its lifecycle calls to it.
 */
package com.bririrex.game;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.bririrex.game.interf.IMidApplicationListener;
import com.bririrex.game.utils.SGLog;
import com.sdk.appsflyer.SPGameEvent;

public class ChannelApplication implements IMidApplicationListener {

    @Override
    public void onMidCreate(Context context) {
        SGLog.isDebug = true;
        SGLog.e("====ChannelApplication");

        /**
         * Facebook关联
         * 在FaceBask开发者的appid
         */
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_META_DATA is what fills applicationInfo.metaData with the manifest's meta-data
            // entries.
            ApplicationInfo appInfo1 = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA).applicationInfo;
            String afkey=appInfo1.metaData.getString("af_key");
            // sender_id is passed on in string form as the manifest gives it, so a manifest value
            // of 12, which is kept as a whole number, reaches Appsflyer as "12".
            Object f=appInfo1.metaData.get("sender_id");
           // The cast to Application works because SGApplication passes itself as the context.
           SPGameEvent.SPEVENT.initAppsflyer((Application) context,f+"",afkey);

            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
            FacebookSdk.sdkInitialize(context);

        } catch (PackageManager.NameNotFoundException e) {
           // The package lookup is the only checked failure caught here; when it fails, both
           // Appsflyer and Facebook setup are skipped.
           e.printStackTrace();
            SGLog.e("====application==try:"+e.toString());

        }
    }

    @Override
    public void onMidConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onMidAttachBaseContext(Context c) {
        // MultiDex is installed in the attach step so that secondary dex files are loaded before
        // later code touches their classes.
        MultiDex.install(c);
    }
}
