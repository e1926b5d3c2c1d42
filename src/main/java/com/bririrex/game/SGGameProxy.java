/*
 * A singleton that prepares the SDK from a game config. It loads a per-product properties file,
 * first from META-INF inside the installed APK and otherwise from assets. It then copies config
 * and property values into the static SGVar fields and UrlConfig.hostPrefix, and initializes
 * SGCore. For any channel other than linyou, it builds that channel's activity stub, charger, user
 * manager and exiter by reflection, using class names formed from the channel. The loaded
 * Properties stay in the inherited mProperties field.
 */
package com.bririrex.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririrex.game.net.UrlConfig;
import com.bririrex.game.interf.SGActivityStubInf;
import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.LogFileWriter;
import com.bririrex.sdk.utils.SGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 游戏与平台的SDK对接对象类
 */
public class SGGameProxy extends GameSdkManager {

    /**
     * 单例
     */
    private static SGGameProxy sInstance = null;
    public Properties mAssetProperties;

    private SGGameProxy() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static SGGameProxy instance() {
        if (sInstance == null) {
            sInstance = new SGGameProxy();
        }
        return sInstance;
    }


    /**
     * 初始化sdk配置参数
     *
     * @param ctx      context
     * @param gameConf 配置信息
     * @param callback 初始化回调
     */
    public void initWithConfig(Context ctx, SGGameConfig gameConf, SGCommonResult callback) {
        // For product id 1001, the file looked for is 1001.properties.
        String properName = gameConf.getProductId() + ".properties";
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the installed base APK, which is opened here as a zip
            // archive.
            String path = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0).sourceDir;
            try {
                zipFile = new ZipFile(path);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    // The match uses startsWith rather than equals, and the loop stops at the
                    // first matching entry in zip order.
                    if (entryName.startsWith("META-INF/" + properName)) {
                        mProperties = new Properties();
                        mProperties.load(zipFile.getInputStream(entry));
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure here leaves mProperties null, so the assets fallback below runs.
                mProperties = null;
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            mProperties = null;
            e.printStackTrace();
        }

        // Fallback to assets/<productId>.properties; if that file is also missing, mProperties
        // ends up null and the built-in defaults further down apply.
        if (mProperties == null) {
            mProperties = new Properties();
            try (InputStream in = ctx.getAssets().open(properName)) {
                mProperties.load(in);
            } catch (IOException e) {
                mProperties = null;
                e.printStackTrace();
            }
        }

        setInitCallBack(callback);
        // Config values are copied into static SGVar fields, and SGUtils debug mode then follows
        // isDebugState.
        SGVar.gameConfig = gameConf;
        SGVar.location = gameConf.getLocation();
        SGVar.productId = gameConf.getProductId();
        SGVar.signKey = gameConf.getSignKey();
        SGVar.orientation = gameConf.getorientation();
        SGVar.enableDebug = gameConf.isDebugState();
        SGVar.dataAnaChannel = gameConf.getChannelAnaDataKey();
        SGVar.snsChannelParameter = gameConf.getChannelParameter();
        SGVar.isSupportLogout = gameConf.isSupportLogout();

        SGUtils.enableDebug(SGVar.enableDebug);

        if (mProperties != null) {
            // Ad ids are overwritten only when the property is non-empty, so a blank entry keeps
            // the earlier SGVar value.
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
                SGVar.advertiseId = mProperties.getProperty("adChannelId");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelChildId"))) {
                SGVar.adChannelChildId = mProperties.getProperty("adChannelChildId");
            }
            SGVar.version = mProperties.getProperty("version", "");
            // A properties file without channel or domain still falls back to linyou and twg1, the
            // same as having no file at all.
            SGVar.channel = mProperties.getProperty("channel", "linyou");
            SGVar.partner = mProperties.getProperty("partner", "");
            UrlConfig.hostPrefix = mProperties.getProperty("domain", "twg1");
        } else {
            // Without any properties file, version is 1.6.4, channel is linyou and the host prefix
            // is twg1; partner and the ad ids keep their previous values.
            SGVar.version = "1.6.4";
            SGVar.channel = "linyou";
            UrlConfig.hostPrefix = "twg1";
        }

        SGCore.instance().init(ctx.getApplicationContext(), null);
        LogFileWriter.getInstance().log("1、initWithConfig------debug:" + SGVar.enableDebug + "----location:" + SGVar.location);

        Class<?> clsActivityStub = null, clsCharger = null, clsUserManager = null, clsExiter = null;
        // The linyou channel loads no channel classes, so none of the four setters below runs.
        if (!SGUtils.isNullOrEmpty(SGVar.channel) && !"linyou".equals(SGVar.channel)) {
            // Upper-casing uses the English locale, so "xinma1" always becomes "XINMA1" on every
            // device, and the name resolves to com.bririrex.game.XINMA1Charger.
            String className = SGVar.channel.toUpperCase(Locale.ENGLISH);
            String prefix = "com.bririrex.game.";
             // Each lookup can come back null on its own, and only the classes that are found get
             // set.
             clsActivityStub = SGUtils.classFrom(prefix + className + "ActivityStubImpl");
             clsCharger = SGUtils.classFrom(prefix + className + "Charger");
             clsUserManager = SGUtils.classFrom(prefix + className + "UserManagerImpl");
             clsExiter = SGUtils.classFrom(prefix + className + "Exiter");
        }
        // A single try covers all four setters, so if one newInstance or cast fails, the setters
        // after it do not run.
        try {
            if (clsActivityStub != null) {
                setActivityStub((SGActivityStubInf) clsActivityStub.newInstance());
            }
            if (clsCharger != null) {
                setCharger((SGChargerInf) clsCharger.newInstance());
            }
            if (clsUserManager != null) {
                // The user manager is passed uncast, unlike the other three.
                setUserManager(clsUserManager.newInstance());
            }
            if (clsExiter != null) {
                setExiter((SGExiterInf) clsExiter.newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Writes the ad channel ids to a private shared preferences file for this partner; commit
        // writes synchronously.
        if ("juwanwifi".equals(SGVar.partner)) {
            SharedPreferences.Editor prefs = ctx.getSharedPreferences("juwanwifi.config", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).edit();
            prefs.putString("channelId", SGVar.advertiseId);
            prefs.putString("channelChildId", SGVar.adChannelChildId);
            prefs.commit();
        }
    }
}
