/*
 * Runs WebActivity's search and lookup against the OMDb server of stubs/, which answers ?s=
 * searches and ?i= lookups from movies.tsv and is reached through the JVM's HTTP proxy settings. A
 * search types a title, clicks the search button and runs the held tasks; picking a hit runs a
 * second task for the full record before the editor opens, and the editor then runs a third for
 * the poster.
 */
package com.sollano.david.project1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * WebActivity, opened from MainActivity's add dialog, against the OMDb stand-in
 * of stubs/ and its movies.tsv.
 */
public class WebActivityTest extends AppTest
{
    static WebActivity openWeb(MainActivity main)
    {
        return openFromAddDialog(main, DialogInterface.BUTTON_POSITIVE, WebActivity.class);
    }

    /**
     * Returns the result list only after runTasks(), which runs the search task and then its
     * onPostExecute.
     */
    ListView search(WebActivity web, String title)
    {
        type(web, R.id.editText_searchMovie, title);
        web.findViewById(R.id.imageButton).performClick();
        runTasks();
        return web.findViewById(R.id.ListView_searchResults);
    }

    @Test
    public void searchListsTheHitsByTitle()
    {
        // Lowercase text finds both titles because the server ignores case, and the hits keep the
        // order of movies.tsv.
        ListView hits = search(openWeb(startMain().get()), "harbor lights");
        assertEquals(2, hits.getAdapter().getCount());
        assertEquals("Harbor Lights", ((TextView) hits.getAdapter().getView(0, null, hits)).getText().toString());
        assertEquals("Harbor Lights Returns", ((TextView) hits.getAdapter().getView(1, null, hits)).getText().toString());
    }

    @Test
    public void aMissShowsTheNotFoundToast()
    {
        WebActivity web = openWeb(startMain().get());
        ListView hits = search(web, "no such film");
        // The server's "Movie not found!" answer must give the MovieHasNotFound toast and an empty
        // list.
        assertEquals(web.getString(R.string.MovieHasNotFound), ShadowToast.getTextOfLatestToast());
        assertEquals(0, hits.getAdapter().getCount());
    }

    @Test
    public void pickingAHitOpensTheEditorFilledAndSaveAddsIt()
    {
        ActivityController<MainActivity> main = startMain();
        WebActivity web = openWeb(main.get());
        shadowOf(search(web, "orchard")).performItemClick(0);
        // This runTasks completes the ?i= lookup whose record fills the editor; the one after
        // next() downloads its poster.
        runTasks();
        MovieEditorActivity editor = next(web, MovieEditorActivity.class);
        assertEquals("The Quiet Orchard|Two brothers run their late father's apple farm.|2004|Marek Lund|Eva Sollis, Ian Pryce|"
                        + "http://www.omdbapi.com/posters/tt9000003.png",
                text(editor, R.id.editText_name) + "|" + text(editor, R.id.editText_plot) + "|" + text(editor, R.id.editText_year) + "|"
                        + text(editor, R.id.editText_director) + "|" + text(editor, R.id.editText_actors) + "|" + text(editor, R.id.editText_url));
        runTasks();
        MovieEditorActivityTest.assertPosterDownloaded(editor);

        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());
        returnTo(main);
        assertEquals(1, rows(main.get()).getChildCount());
        // The saved rating 8.7 comes from the record's imdbRating, checked within 0.01.
        assertEquals(8.7, saved().get(0).getMovieRatingBar(), 0.01);
    }

    @Test
    public void aSeriesOpensWithItsFirstYear()
    {
        WebActivity web = openWeb(startMain().get());
        shadowOf(search(web, "lantern")).performItemClick(0);
        runTasks();
        // The year field must hold 2015, the first year of the series record.
        assertEquals("2015", text(next(web, MovieEditorActivity.class), R.id.editText_year));
    }

    @Test
    public void aFailedLookupShowsNotFoundAndOpensNothing()
    {
        WebActivity web = openWeb(startMain().get());
        ListView hits = search(web, "orchard");
        String port = System.getProperty("http.proxyPort");
        // The search has already succeeded, so pointing the proxy port at 1 makes only the lookup
        // request fail.
        System.setProperty("http.proxyPort", "1");
        try
        {
            shadowOf(hits).performItemClick(0);
            runTasks();
        }
        finally
        {
            // Restored in finally, because startStandIn reads http.proxyPort before each later
            // test and would otherwise look for the server on port 1.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(web.getString(R.string.MovieHasNotFound), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
