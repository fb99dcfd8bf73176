package com.ixvivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.TextView;

import com.ixvivel.commonlib.dialog.AnimationLoadingDialog;
import com.ixvivel.commonlib.util.AppObserverUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Runs each test against a fresh backend stand-in, reached through the JVM's HTTP proxy setting. The app is created
 * after the host has given it a device's external storage folder, the same one in every test of the run.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestBase {
    /**
     * Static, so every test in the run uses the same folder and files left by one test are seen by
     * the next.
     */
    private static final Path STORAGE = tempStorage();
    protected BackendServer server;
    /** The ids passed to listen() that were notified, in the order notified. */
    protected final List<Integer> fired = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Must be set before the app is created; with lazy loading that happens at the
        // getApplication() call below.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication(); // the app is created now, on that storage
        // Statics outlive a test: each test starts as a new process would, without the observers
        // and the loading dialog of screens that an earlier test left behind.
        ((SparseArray<?>) staticField(AppObserverUtils.class, "observers").get(null)).clear();
        staticField(AnimationLoadingDialog.class, "mProgressDialog").set(null, null);
        // Port 0 lets the server take any free port; proxyJvm sends the app's HTTP calls through
        // the JVM proxy to it.
        server = BackendServer.start(0, null).proxyJvm();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Records in fired each notification of these observer ids. */
    protected void listen(int... ids) {
        for (int id : ids) {
            // An id is added once for each notification, so a repeated notification appears more
            // than once.
            AppObserverUtils.registerObserver(id, (data, value) -> fired.add(id));
        }
    }

    /** The text a TextView of the screen shows. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Path tempStorage() {
        try {
            return Files.createDirectories(Files.createTempDirectory("device").resolve("storage/emulated/0"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds: replies arrive from worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s; the looper is idled before each check so that posted replies are
        // delivered.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }
}
