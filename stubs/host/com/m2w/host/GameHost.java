package com.m2w.host;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.m2w.company.M2W_Activity;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Stand-in for Android and the game's native code, which drive this Java side: in one
 * Robolectric session it plays the device (an accelerometer, the Play Store's billing service, the
 * log on standard output), launches M2W_Activity, then reads the native game's calls from standard
 * input, a line each: a static method of Cocos2dxCallback and its arguments separated by spaces,
 * with "" for an empty value. Besides those, "result ok" and "result cancel" answer the last screen
 * opened for a result, and "rotate DEGREES" tilts the device. After each line it runs the main
 * looper until nothing is left and prints what reached native code and each screen opened.
 */
public class GameHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's looper threads never end by themselves, and exec:java would wait for them.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private ShadowActivity.IntentForResult lastForResult = null;

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            ShadowCocos2dxCallback.echo = System.out;
            UnpaidPlayStore.register(RuntimeEnvironment.getApplication());
            ActivityController<M2W_Activity> controller = launch();
            M2W_Activity activity = controller.get();
            printScreens(activity);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    String answer = runLine(activity, line.trim().split(" +"));
                    if (answer != null) {
                        System.out.println("= " + answer);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("! " + e.getCause());
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                settle();
                printScreens(activity);
            }
            controller.pause().stop().destroy();
        }

        private String runLine(M2W_Activity activity, String[] words) throws Exception {
            if (words[0].equals("result") && words.length == 2) {
                if (lastForResult == null) {
                    throw new IllegalStateException("no screen was opened for a result");
                }
                int resultCode = words[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                shadowOf(activity).callOnActivityResult(lastForResult.requestCode, resultCode, lastForResult.intent);
                return null;
            }
            if (words[0].equals("rotate") && words.length == 2) {
                rotate(Integer.parseInt(words[1]));
                return "requested orientation " + activity.getRequestedOrientation();
            }
            for (Method method : Cocos2dxCallback.class.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(words[0])
                        && method.getParameterCount() == words.length - 1) {
                    Object[] values = new Object[words.length - 1];
                    for (int i = 0; i < values.length; i++) {
                        String word = words[i + 1].equals("\"\"") ? "" : words[i + 1];
                        values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(word) : word;
                    }
                    Object answer = method.invoke(null, values);
                    return method.getReturnType() == void.class ? null : String.valueOf(answer);
                }
            }
            throw new NoSuchMethodException("Cocos2dxCallback." + words[0] + " with " + (words.length - 1) + " arguments");
        }

        private void printScreens(Activity activity) {
            ShadowActivity shadow = shadowOf(activity);
            for (ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult(); r != null;
                    r = shadow.getNextStartedActivityForResult()) {
                if (r.requestCode >= 0) {
                    lastForResult = r;
                    System.out.println("screen for result " + r.requestCode + ": " + describe(r.intent));
                }
            }
            for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
                if (lastForResult == null || intent != lastForResult.intent) {
                    System.out.println("screen: " + describe(intent));
                }
            }
        }

        private String describe(Intent intent) {
            return intent + (intent.getExtras() != null ? " " + intent.getExtras() : "");
        }
    }

    /** Gives the device an accelerometer, launches M2W_Activity and lets it settle. */
    public static ActivityController<M2W_Activity> launch() {
        SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<M2W_Activity> controller = Robolectric.buildActivity(M2W_Activity.class).setup();
        settle();
        return controller;
    }

    /** Tilts the device to an angle (clockwise, 0 for upright), as the accelerometer reports it. */
    public static void rotate(int degrees) {
        SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        double radians = Math.toRadians(degrees);
        float[] values = {(float) (-SensorManager.GRAVITY_EARTH * Math.sin(radians)),
                (float) (SensorManager.GRAVITY_EARTH * Math.cos(radians)), 0f};
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(values).setTimestamp(System.nanoTime()).build());
    }

    /** Runs the main looper until nothing is left to run, waiting for the billing helper's threads. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            // A helper thread's last act is its post to the main looper, so the looper is checked
            // after the threads are seen to have ended.
            boolean working = billingWorkRunning();
            looper.idle();
            if (!working && !billingWorkRunning() && looper.isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean billingWorkRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("IabHelper") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
