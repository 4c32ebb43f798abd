/*
 * Gives every test a backend and control over when the app's background requests run. Before each
 * test, a backend process from stubs/backend is started and Utils.API_PATH is pointed at it, and
 * AsyncTasks are queued on a paused executor. Tests call runRequests to let the queued requests
 * and their replies through, and read texts back with the helpers.
 */
package com.talvezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvezo.login.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh backend stand-in from stubs/, with the app's requests run when
 * the test says so.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private Process backend;
    private PausedExecutorService executor;
    protected ActivityController<MainActivity> mainController;

    /**
     * With -Dtalvezo.api=URL the tests use the backend already running there.
     */
    @Before
    public void startBackend() throws Exception {
        // API_PATH must be set before any login click, because LoginActivity builds its URL from
        // it at that moment.
        Utils.API_PATH = System.getProperty("talvezo.api");
        if (Utils.API_PATH == null) {
            backend = new ProcessBuilder("python3", "stubs/backend/backend.py", "0")
                    .redirectError(new File("target/backend.log")).start();
            // The process's first stdout line holds the backend's URL from "http" on, which
            // becomes the API root; the process's stderr goes to target/backend.log.
            String line = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
            Utils.API_PATH = line.substring(line.indexOf("http"));
        }
        executor = new PausedExecutorService();
        // From here on, an AsyncTask's background step runs only when runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopBackend() {
        // Only a process that this class started is stopped; a backend given by the property keeps
        // running.
        if (backend != null) {
            backend.destroy();
        }
        executor.shutdownNow();
    }

    /**
     * Sends the queued requests, then runs their replies on the main thread.
     */
    protected void runRequests() {
        executor.runAll();
        // runAll does the requests' background steps, and idling the main looper then runs their
        // onPostExecute, in that order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the screen's class and the texts that it shows.
     */
    protected static void show(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName() + " shows:");
        appendTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void appendTexts(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty TextView prints its hint instead, so empty form fields still show what they
            // are for.
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            texts.append(" [").append(text).append("]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            appendTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    protected static int registeredReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
    }

    protected static String text(View view, int id) {
        // The text is trimmed, so spaces around a view's text do not affect comparisons.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in through the launcher's form and returns the main screen that it opens.
     */
    protected MainActivity logIn(String mobileNo, String password) {
        // The launcher must find no saved user id and show its form, or the lookups below find no
        // views.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        show(login);
        type(login, R.id.etMobileNo, mobileNo);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.txtLogin).performClick();
        runRequests();
        // The intent that openMain started is replayed to build MainActivity, and setup takes it
        // through to resumed.
        Intent main = shadowOf(login).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity mainActivity = mainController.get();
        show(mainActivity);
        return mainActivity;
    }
}
