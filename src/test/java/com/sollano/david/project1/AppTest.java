package com.sollano.david.project1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

/**
 * What the tests share: the app is started from MainActivity, and each activity it starts is
 * created from the intent it sent; AsyncTasks run when runTasks() says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdAsyncTasksAndStartTheStandIn() throws Exception
    {
        ShadowPausedAsyncTask.overrideExecutor(background);
        startStandIn();
    }

    /** runs the started AsyncTasks, then their onPostExecute */
    void runTasks()
    {
        background.runAll();
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a movie of the given name and rating, not yet stored */
    static Movie movie(String name, double rating)
    {
        return new Movie(name, "plot of " + name, 1999, "director of " + name, "actors of " + name, "", rating, false);
    }

    static movieDBHelper database()
    {
        return new movieDBHelper(RuntimeEnvironment.getApplication());
    }

    static ArrayList<Movie> saved()
    {
        return database().getAllMovies();
    }

    /** stores the movies, then starts the launcher activity */
    static ActivityController<MainActivity> startMain(Movie... movies)
    {
        for (Movie movie : movies)
            database().addMovie(movie);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** brings MainActivity back to the screen, as when the activity it started closes */
    static void returnTo(ActivityController<MainActivity> main)
    {
        main.pause().stop().restart().resume();
        idle();
    }

    /**
     * the activity that the given one started last, created from its intent, which is parcelled
     * on the way as Android does it
     */
    static <T extends Activity> T next(Activity from, Class<T> type)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T activity = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        idle();
        return activity;
    }

    /**
     * starts the OMDb stand-in of stubs/ as the README does, unless it already answers; the JVM's
     * HTTP proxy settings (pom.xml) point the app at it
     */
    static void startStandIn() throws Exception
    {
        int port = Integer.getInteger("http.proxyPort");
        if (answers(port))
            return;
        Process standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OmdbStub.java", "" + port)
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        for (int tries = 0; tries < 200 && !answers(port); tries++)
            Thread.sleep(100);
    }

    private static boolean answers(int port)
    {
        try (Socket socket = new Socket("localhost", port))
        {
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** presses the add button, then the given button of its dialog; gives the activity that opens */
    static <T extends Activity> T openFromAddDialog(MainActivity main, int which, Class<T> type)
    {
        main.findViewById(R.id.button_addMovie).performClick();
        pressDialogButton(which);
        return next(main, type);
    }

    static void pressDialogButton(int which)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static RecyclerView rows(MainActivity main)
    {
        return main.findViewById(R.id.recycler_list);
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text)
    {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
