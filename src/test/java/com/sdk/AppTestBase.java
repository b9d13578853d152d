package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.qqlxjuc.Payment;
import com.rewardvideo.RewardVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Starts the app as Robolectric does and collects the scripts that reach the game's JavaScript. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Everything printed to standard output during a test, the bridge's scripts included.
     */
    private final ByteArrayOutputStream scripts = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void freshProcess() throws Exception {
        // QGPolySdk's static state outlives a test in the sandbox; a new process starts logged out.
        Field isLogin = QGPolySdk.class.getDeclaredField("isLogin");
        isLogin.setAccessible(true);
        isLogin.set(null, false);
        // These switches are static as well, so each test starts from unpaid and playable.
        Payment.setPaid(false);
        RewardVideo.setUnavailable(false);
        stdout = System.out;
        // Autoflush puts each println in the buffer before js() reads it.
        System.setOut(new PrintStream(scripts, true, StandardCharsets.UTF_8));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    protected static AppActivity start() {
        // setup takes the activity through create, start and resume, so the SDK init in onCreate
        // has run on return.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs what is queued on the main thread, then gives the scripts sent to JavaScript so far. */
    protected String js() {
        shadowOf(Looper.getMainLooper()).idle();
        // Holds every script since the test began, so tests use contains or count occurrences.
        return scripts.toString(StandardCharsets.UTF_8);
    }

    /** The channel SDK stand-in's latest log line. */
    protected static String sdkLog() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("qqlxjuc");
        // Throws when nothing was logged under the tag yet.
        return logs.get(logs.size() - 1).msg;
    }
}
