package com.m2w;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.m2w.company.M2W_Activity;
import com.m2w.host.GameHost;
import com.m2w.host.ShadowCocos2dxCallback;
import com.m2w.host.UnpaidPlayStore;
import com.m2w.plugins.advertisementPlugins;
import com.m2w.plugins.facebookPlugins;
import com.m2w.plugins.firebasePlugins;
import com.m2w.plugins.purchasePlugins;
import com.m2w.plugins.videoPlugins;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as a new start of the game would: the plugins are process-wide singletons, so
 * they are set back to their state at process start, the Facebook session is cleared, and the
 * native calls recorded so far are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected ActivityController<M2W_Activity> controller;
    protected M2W_Activity activity;
    protected UnpaidPlayStore store;

    @Before
    public void newProcess() throws Exception {
        // These fields are set by reflection because they are not reachable otherwise. Null and
        // false make the next launch build each plugin anew.
        setStatic(facebookPlugins.class, "_facebook", null);
        setStatic(facebookPlugins.class, "added", false);
        setStatic(advertisementPlugins.class, "_advertisement", null);
        setStatic(advertisementPlugins.class, "added", false);
        // true restores the starting state that advertisementPluginsTest switches off.
        setStatic(advertisementPlugins.class, "enable", true);
        setStatic(purchasePlugins.class, "_purchase", null);
        setStatic(purchasePlugins.class, "added", false);
        setStatic(videoPlugins.class, "_videos", null);
        setStatic(firebasePlugins.class, "_firebase", null);
        // Clears any Facebook login left by an earlier test.
        LoginManager.getInstance().logOut();
        // Dropped so received() sees only this test's calls.
        ShadowCocos2dxCallback.received.clear();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Launches the game on a device whose Play Store answers as for a user who pays nothing. */
    protected M2W_Activity launch() {
        // Registered first, so the store is in place while the game starts.
        store = UnpaidPlayStore.register(RuntimeEnvironment.getApplication());
        controller = GameHost.launch();
        activity = controller.get();
        return activity;
    }

    /** The native calls with this request id, as "id|v1|v2|v3|v4|v5". */
    protected static List<String> received(int requestId) {
        List<String> calls = new ArrayList<String>();
        for (String call : ShadowCocos2dxCallback.received) {
            // The "|" belongs to the prefix, so received(1) skips "16|Alex Player||||".
            if (call.startsWith(requestId + "|")) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** The last screen opened for a result; answers it with that very intent as the data. */
    protected Intent answerScreen(boolean ok) {
        ShadowActivity.IntentForResult last = null;
        // The queue is drained to reach the last screen opened. Earlier screens are left
        // unanswered.
        for (ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult(); next != null;
                next = shadowOf(activity).getNextStartedActivityForResult()) {
            last = next;
        }
        assertNotNull("no screen was opened for a result", last);
        // The request's own intent serves as the result data, so the answer carries the extras the
        // screen was opened with.
        shadowOf(activity).callOnActivityResult(last.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                last.intent);
        // Lets work posted by the result run before the test asserts.
        GameHost.settle();
        return last.intent;
    }
}
