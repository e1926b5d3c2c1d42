/*
 * Exercises the channel layer end to end through SGGameProxy under Robolectric. One test writes a
 * product properties file into a temporary APK and checks where its partner and ad channel end up.
 * The other initialises with a product id that has no file, so the default channel stays, then
 * drives init, login, pay, a handle feature and exit against LinYouGameSDK and checks each
 * callback. Results holders collect what each callback delivers.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.linyou.sdk.LinYouGameSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The default linyou channel, for a product id with no properties file, and a product file read
 * from the APK's META-INF.
 */
public class LinYouChannelTest extends HostTest {

    @Test
    public void aPartnerProductFileInTheApkKeepsItsAdChannelsPrivately() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        // try-with-resources closes the zip before the APK path is used, so the entry is fully
        // written when initWithConfig reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry's file name matches the product id set below.
            zip.putNextEntry(new ZipEntry("META-INF/JUWAN.properties"));
            zip.write("channel=linyou\npartner=juwanwifi\nadChannelId=ad7\n".getBytes());
        }
        // Points the package's sourceDir at the temporary APK, so code that reads the APK sees
        // this zip instead of the test app's own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        SGGameConfig config = new SGGameConfig();
        config.setProductId("JUWAN");
        config.setLocation("cn");
        SGGameProxy.instance().initWithConfig(app, config, null);
        // The partner value lands in SGVar, while adChannelId is stored as channelId in
        // preferences named after the partner plus .config.
        assertEquals("juwanwifi", SGVar.partner);
        assertEquals("ad7", app.getSharedPreferences("juwanwifi.config", Context.MODE_PRIVATE).getString("channelId", ""));
    }

    @Test
    public void theFacadeReachesTheLinYouSdk() throws Exception {
        // A fully set-up activity is needed because onCreate, login and pay all take an Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SGGameConfig config = new SGGameConfig();
        config.setProductId("NO_FILE");
        config.setLocation("cn");
        Results<SGResult> init = new Results<>();
        SGGameProxy proxy = SGGameProxy.instance();
        proxy.initWithConfig(activity, config, new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle extra) {
                init.add(result);
            }
        });
        // With no properties file, the channel stays at SGVar's default.
        assertEquals("linyou", SGVar.channel);
        // The init result is awaited only after onCreate has been forwarded to the channel.
        proxy.onCreate(activity);
        assertTrue(init.await().isOK());

        Results<SGResult> logins = new Results<>();
        proxy.setUserListener(activity, new SGUserListenerInf() {
            @Override
            public void onLogin(SGResult result) {
                logins.add(result);
            }

            @Override
            public void onLogout(SGResult result) {
            }
        });
        proxy.login(activity, null);
        // The login message is JSON whose token field must be non-empty.
        assertFalse(new JSONObject(logins.await().getMsg()).getString("token").isEmpty());

        Results<SGResult> pays = new Results<>();
        // Pays 630 fen for one gem, which payFixed also turns into usdAmount 1.00; pays::add fits
        // SGPayCallBackInf's single onPay method.
        proxy.payFixed(activity, "o2", "gem", 630, 1, "cb", pays::add);
        // The SDK's call list shows the amount reached it in fen, unconverted, together with the
        // order id.
        assertTrue(LinYouGameSDK.getInstance().calls.contains("pay 630 fen for o2"));
        // The pay callback fires with code -990000 and the message checked on the next line.
        assertEquals(-990000, pays.await().getCode());
        assertEquals("用户取消支付", pays.items.get(0).getMsg());

        // The callback is null here, so the result is checked through the toast, which the test
        // polls for with await rather than reading at once.
        proxy.handle(activity, InterType.BULUO, new Bundle(), null);
        await(() -> "部落功能已接入".equals(ShadowToast.getTextOfLatestToast()));

        Results<String> exits = new Results<>();
        proxy.exit(activity, new SGExitCallbackInf() {
            @Override
            public void onNo3rdExiterProvide() {
                exits.add("none");
            }

            @Override
            public void onExit() {
                exits.add("exit");
            }
        });
        // No exiter is set for this channel, so exit reports none rather than exit.
        assertEquals("none", exits.await());
    }
}
