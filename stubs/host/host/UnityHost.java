/*
 * The start: stands in for the device and the Unity engine that host this app (neither is
 * rebuilt). Under Robolectric it launches the app from its launcher as Android does, answers
 * permission prompts as a player would (grant), then reads one call a line from standard input,
 * a MainActivity method and its argument as the game's C# scripts call it:
 *   Init | Login | LoginOut | CreateRole 1001 Hero 1 1 S1 0 0 none 1700000000 | Pay 1 o1 x r cb | ...
 * and a few host events with a leading '!':
 *   !positive | !negative     press the shown dialog's button
 *   !net wifi|4g|3g|2g|none   the device's connectivity changes
 *   !album /path/to/image.png the player picks that image in the gallery
 *   !services                 start the services the app asked for
 * After each line it runs the main looper, waits for the SDK's background threads, and prints
 * every UnitySendMessage, dialog, toast, tracked event and platform request that resulted. The
 * platform's servers are the loopback PlatformServer stand-in.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = new JUnitCore().run(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The gallery: answers the picked image's file path for any media id. */
    public static class Gallery extends ContentProvider {
        public static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        /**
         * Stores nothing and returns null, and delete and update change no rows, unlike Android's
         * media store, which writes to its database.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private Activity main;
    private PlatformServer server;
    private ShadowActivity.IntentForResult lastForResult;
    private final List<Intent> askedServices = new ArrayList<>();
    private final List<Object> answered = new ArrayList<>();
    private int dialogsSeen, toastsSeen, logsSeen;

    @Test
    public void run() throws Exception {
        server = PlatformServer.start();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[android] launching " + launch.getComponent().getClassName());
        Activity launcher = start(launch);
        settle();
        if (main == null) {
            System.out.println("[android] the launcher opened nothing");
            return;
        }
        System.out.println("[android] launcher finished=" + launcher.isFinishing());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("!")) {
                hostEvent(line.substring(1).trim());
            } else {
                call(line);
            }
            settle();
        }
        System.out.println("[host] end: " + server.requests.size() + " platform requests, "
                + UnityPlayer.sent.size() + " messages to Unity, "
                + AppsFlyerLib.getInstance().events.size() + " tracked events");
        server.stop();
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        answerPermissions(activity);
        return activity;
    }

    /** A game script's call: a public method of the activity and its one argument, if any. */
    private void call(String line) {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? null : line.substring(space + 1);
        // Takes the first public method with this name and zero or one parameter, passing an int
        // or else the raw string; Unity's AndroidJavaObject.Call instead picks the overload from
        // the JNI signature of the arguments it is given.
        for (Method method : main.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == (arg == null ? 0 : 1)) {
                try {
                    if (arg == null) {
                        // The call runs on the main looper's thread here, whereas Unity scripts
                        // call in from the engine's own thread.
                        method.invoke(main);
                    } else if (method.getParameterTypes()[0] == int.class) {
                        method.invoke(main, Integer.parseInt(arg.trim()));
                    } else {
                        method.invoke(main, arg);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("[host] " + name + " threw " + e.getCause());
                } catch (Exception e) {
                    System.out.println("[host] " + name + " failed: " + e);
                }
                return;
            }
        }
        System.out.println("[host] no method " + name + (arg == null ? "()" : "(arg)"));
    }

    private void hostEvent(String event) throws Exception {
        String[] words = event.split("\\s+", 2);
        switch (words[0]) {
            case "positive":
            case "negative": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    ((AlertDialog) dialog).getButton("positive".equals(words[0])
                            ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                } else {
                    System.out.println("[android] no dialog is showing");
                }
                break;
            }
            case "net": {
                ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                String kind = words.length > 1 ? words[1] : "none";
                NetworkInfo info = null;
                if (kind.equals("wifi")) {
                    info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
                } else if (!kind.equals("none")) {
                    int subtype = kind.equals("4g") ? TelephonyManager.NETWORK_TYPE_LTE
                            : kind.equals("3g") ? TelephonyManager.NETWORK_TYPE_UMTS : TelephonyManager.NETWORK_TYPE_EDGE;
                    info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
                }
                shadowOf(cm).setActiveNetworkInfo(info);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            }
            case "album": {
                if (lastForResult == null) {
                    System.out.println("[android] no picker is open");
                    break;
                }
                Gallery.picked = words.length > 1 ? words[1] : "";
                Intent data = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
                shadowOf(main).callOnActivityResult(lastForResult.requestCode, Activity.RESULT_OK, data);
                lastForResult = null;
                break;
            }
            case "services":
                for (Intent intent : askedServices) {
                    Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                    // Android starts a service as soon as the app asks; here it waits for
                    // !services and is built afresh each time, with flags 0 and start id 1.
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                    System.out.println("[android] started service " + cls.getSimpleName() + " " + intent.getExtras());
                }
                askedServices.clear();
                break;
            default:
                System.out.println("[host] unknown event !" + event);
        }
    }

    /** Runs the main looper and lets background threads finish, then prints what resulted. */
    private void settle() throws InterruptedException {
        int quiet = 0;
        long seen = -1;
        for (int round = 0; round < 40 && quiet < 3; round++) {
            // Delayed posts run as fake time is advanced here, up to 20 s over 40 rounds, not in
            // real time as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            long now = server.requests.size() + UnityPlayer.sent.size() + ShadowLog.getLogs().size()
                    + shadowOf(app).getShownToasts().size() + ShadowDialog.getShownDialogs().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        report();
    }

    private void report() {
        for (ShadowActivity.IntentForResult forResult; main != null && (forResult = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (forResult.requestCode >= 0) {
                lastForResult = forResult;
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue;
            }
            System.out.println("[android] started activity " + intent);
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                try {
                    Activity opened = start(intent);
                    if (main == null) {
                        main = opened;
                    }
                    WebView web = findWebView(opened);
                    if (web != null) {
                        System.out.println("[android] web page " + shadowOf(web).getLastLoadedUrl());
                    }
                } catch (ClassNotFoundException e) {
                    System.out.println("[android] no activity " + e.getMessage());
                }
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lylx");
        for (; logsSeen < logs.size(); logsSeen++) {
            System.out.println("[game log] " + logs.get(logsSeen).msg);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("[android] dialog \"" + shadowOf(alert).getTitle() + "\": " + shadowOf(alert).getMessage()
                        + " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]"
                        + (alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == 0 ? " [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]" : ""));
            } else {
                System.out.println("[android] dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : " dismissed"));
            }
        }
        if (toastsSeen < shadowOf(app).getShownToasts().size()) {
            toastsSeen = shadowOf(app).getShownToasts().size();
            System.out.println("[android] toast " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("[android] app asked to start service " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
            askedServices.add(intent);
        }
        if (main != null) {
            answerPermissions(main);
        }
    }

    private static WebView findWebView(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof WebView
                ? (WebView) content.getChildAt(0) : null;
    }

    /** The player grants whatever the app asks for. */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return;
        }
        answered.add(request);
        // Grants everything without showing a prompt; on Android the player may deny, a result
        // this host never gives.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("[android] permission prompt " + String.join(", ", request.requestedPermissions) + ": granted");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
