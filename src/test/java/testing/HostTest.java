/*
 * Base for the Robolectric tests. Before each test it starts the loopback PlatformServer once per
 * JVM, then clears its request list and the records and flags that the SDK singletons keep, so
 * each test sees only its own calls. Its helpers drive the main looper (idle, await), open
 * MainActivity, and set the SDK up for the cn location. They also check what was sent to
 * UnityPlayer, logged under the lylx tag or tracked through AppsFlyer. call and Results turn an
 * SGCommonResult callback into a value a test can wait on.
 */
package testing;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.bririrex.game.GameSdkManager;
import com.bririrex.game.SGCore;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.XINMA1Wrapper;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.sdk.db.RoleLogger;
import com.dorviza.linyouft.MainActivity;
import com.linyou.sdk.LinYouGameSDK;
import com.quickgame.android.sdk.QuickGameManager;
import com.sdk.appsflyer.SPGameEvent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import host.PlatformServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app as Robolectric starts it, with the platform server stand-in behind
 * the HTTP proxy setting and the stand-ins' records cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Static, so one server and the proxy setting it installs last across every test in the JVM;
     * each test only clears its requests.
     */
    protected static PlatformServer server;
    protected Application app;

    @Before
    public void resetHost() throws IOException {
        if (server == null) {
            server = PlatformServer.start();
            // quiet stops the server printing a line for each request it gets.
            server.quiet = true;
        }
        server.requests.clear();
        app = RuntimeEnvironment.getApplication();
        // The shadow then answers true to getBackgroundDataSetting for the code under test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        UnityPlayer.sent.clear();
        AppsFlyerLib.getInstance().events.clear();
        QuickGameManager.getInstance().calls.clear();
        QuickGameManager.getInstance().payForTest(false);
        LinYouGameSDK.getInstance().calls.clear();
        LinYouGameSDK.getInstance().payForTest(false);
        XINMA1Wrapper.instance().isLogout = false;
        // Role info, the logging flag and the current user are shared across tests, so they are
        // reset here too.
        SPGameEvent.SPEVENT.setRoleInfo(null);
        SPGameEvent.SPEVENT.setLog(false);
        SGVar.meUser = new SGUser();
        try {
            // roleMap is a private field of GameSdkManager, nulled by reflection on the
            // SGGameProxy instance. A renamed or removed field fails every test through the
            // AssertionError below.
            Field roleMap = GameSdkManager.class.getDeclaredField("roleMap");
            roleMap.setAccessible(true);
            roleMap.set(SGGameProxy.instance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens MainActivity as the launcher does and lets its splash close. */
    protected MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of main-looper time let the splash close before the test uses the activity.
        idle(2000);
        return activity;
    }

    /** The SDK set up as initWithConfig leaves it for the cn location. */
    protected void initSdk() {
        SGVar.productId = "1001";
        SGVar.location = "cn";
        SGVar.channel = "xinma1";
        SGVar.signKey = "KEY";
        UrlConfig.hostPrefix = "twg1";
        // Runs with the static fields above already set, so init sees productId 1001, location cn,
        // channel xinma1, signKey KEY and host prefix twg1.
        SGCore.instance().init(app, null);
        // SGCore.init starts RoleLogger's upload timer; tests that read the records stop it.
        RoleLogger.getInstance().timer.cancel();
    }

    protected static void idle(long millis) {
        // Advances Robolectric's paused main-looper clock by millis and runs every task that falls
        // due, without waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper and waits up to ten seconds for the condition. */
    protected static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }

    protected static void await(BooleanSupplier condition, long millis) {
        // The deadline is in real time. Each round runs 50 ms of looper time, checks the
        // condition, then sleeps 20 ms of real time so that other threads can make progress.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop still runs to its deadline, but every
                // later sleep throws at once, so the remaining rounds do not pause.
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when the condition never held before the deadline.
        fail("timed out");
    }

    protected static boolean sent(String line) {
        // Matches a whole recorded line: the argument must equal exactly what follows the
        // SDKManager. prefix.
        return UnityPlayer.sent.contains("SDKManager." + line);
    }

    protected static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lylx")) {
            // Only an exact message counts; a log line that merely contains the text does not.
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean tracked(String prefix) {
        for (String event : AppsFlyerLib.getInstance().events) {
            // Unlike sent and logged, a prefix is enough here, so a check passes whatever follows
            // the event name.
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** A loopback port where nothing listens: a server that is down. */
    protected static int deadPort() throws IOException {
        // Port 0 takes any free port, and closing the socket right away leaves it unbound. A
        // connection there is then refused, unless something else binds the port first.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** What an SDK call answered: its result and extra fields. */
    protected static final class Reply {
        public SGResult result;
        public Bundle extra;
    }

    /** Makes an SDK request and waits for its answer. */
    protected static Reply call(Consumer<SGCommonResult> request) {
        // The request receives a callback that stores each answer. await then runs the looper
        // until the first answer arrives, so a callback fired on the main thread or on another
        // thread works either way, and no answer fails the test after ten seconds.
        Results<Reply> replies = new Results<>();
        request.accept(new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle extra) {
                Reply reply = new Reply();
                reply.result = result;
                reply.extra = extra;
                replies.add(reply);
            }
        });
        return replies.await();
    }

    /** Collects callback results for a test to wait on. */
    public static final class Results<T> {
        /**
         * A copy-on-write list lets a callback add from another thread while await reads it.
         */
        public final List<T> items = new CopyOnWriteArrayList<>();

        public void add(T item) {
            items.add(item);
        }

        public T await() {
            HostTest.await(() -> !items.isEmpty());
            // Only the first answer is returned; any later ones stay in items.
            return items.get(0);
        }
    }
}
