/*
 * Gives every Robolectric test a freshly seeded stub server and the steps to follow the app
 * between screens. The main thread is idled by hand: click and await run posted work, and await
 * polls until answers from OkHttp's threads have been handled. hold and sent control the shared
 * OkHttp dispatcher by limiting it to one request and filling that slot with a call that blocks,
 * so the app's requests wait in its queue. Every hold must be released, otherwise later requests
 * never run; settle also runs after each test so that no late answer reaches the next one.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.example.administrator.whhuimin.others.henglistview;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import me.iwf.photopicker.PhotoPickerActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stub server with fresh seed data before each test, and follows the app from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startStubServer() throws Exception {
        // The port comes from the stub.port system property; a missing property gives a null
        // Integer.
        StubServer.start(Integer.getInteger("stub.port"));
    }

    /** Lets every request in flight answer, so that no answer reaches the next test. */
    @After
    public void settle() {
        // Waits until no request is running, then idles once more so the callbacks those answers
        // posted are handled too.
        await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds back the app's requests from now on, once those in flight answered, until the returned Runnable runs. */
    public static Runnable hold() {
        final Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        final CountDownLatch latch = new CountDownLatch(1);
        // Requests already running are allowed to finish under the normal limit before it is
        // lowered.
        await(() -> dispatcher.runningCallsCount() == 0);
        // With one slot, any request enqueued later waits in queuedCalls while the slot is taken.
        dispatcher.setMaxRequests(1);
        // This call takes the only slot and keeps it until release.
        OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url("http://service.example/wuhhmk/json/strategy/list.action").build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Blocking in onResponse ties up an OkHttp thread, not the main
                            // thread, so the app keeps running. The hold lasts only if the server
                            // answers; a failure frees the slot at once.
                            latch.await();
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                        response.close();
                    }
                });
        return () -> {
            // 64 is OkHttp's default limit; raising it lets the queued calls run, and the
            // count-down then frees the blocking call.
            dispatcher.setMaxRequests(64);
            latch.countDown();
        };
    }

    /** The first request that the action sends, caught before it goes out; it goes out afterwards. */
    public static Request sent(Runnable action) {
        final Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        Runnable release = hold();
        try {
            action.run();
            // The action may enqueue its request only after posted work runs, which await handles
            // by idling.
            await(() -> !dispatcher.queuedCalls().isEmpty());
            // The first queued call is the earliest request the action sent.
            return dispatcher.queuedCalls().get(0).request();
        } finally {
            // Releasing in finally lets the request go out even if the wait failed.
            release.run();
        }
    }

    /** Runs the main thread until the condition holds, as answers from the stub server come in. */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before checking so that answers which have arrived are handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting");
            }
            try {
                // Polls every 20 milliseconds while answers come in on other threads.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches the app and waits for the category page's first strip. */
    public static MainActivity launch() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            henglistview strip = (henglistview) main.findViewById(R.id.fenlei_jingdian);
            // The adapter stays null until the first answer arrives.
            return strip.getAdapter() != null && strip.getAdapter().getCount() > 0;
        });
        return main;
    }

    /** Signs the member in, launches the app and opens its 我的 page once the member's details came. */
    public static MainActivity myPage(String memberId) {
        signIn(memberId);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_my);
        // my_name does not exist until the my page has been built, so it is checked for null
        // before its text.
        await(() -> main.findViewById(R.id.my_name) != null && text(main, R.id.my_name).length() > 0);
        return main;
    }

    /** Asks the stub server directly, through the same proxy setting as the app. */
    public static JSONObject api(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://service.example/wuhhmk/json/" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Puts a picture in the device's pictures folder, where the photo picker looks. */
    public static File picture() throws Exception {
        // mkdirs is called even when the folder already exists; its result is not checked.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 PNG is enough for the picker to list it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Follows a PhotoPicker start from the activity: picks the first picture and hands the result back. */
    public static void pickPhoto(Activity from) {
        // This must come after the activity called startActivityForResult, otherwise there is
        // nothing to read.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        // The picker's content view has its list as the first child.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        // Hands the picker's result code and data back to the starting activity as if the picker
        // had closed.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    public static void signIn(String memberId) {
        // Writes the same "login" file and "id" key that a successful login fills, so the app
        // starts signed in.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setPreference("login", "id", memberId);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that from last started, checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Reading the intent removes it from the list of started activities, so each call sees the
        // next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the intent that was actually started, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static String toast() {
        // Only the latest toast is returned; earlier ones are not.
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        // Searching from the decor view finds views anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first view of that class under the view. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first, checking a view before its children, and returns null when no view
        // matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
