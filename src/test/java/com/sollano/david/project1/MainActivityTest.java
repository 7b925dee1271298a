/*
 * Drives MainActivity and its MovieAdapter rows through Robolectric. startMain seeds the database
 * before the activity is created, and saved() reads results back through a fresh movieDBHelper
 * each time. Dialogs are answered with pressDialogButton, and activities started from the list are
 * rebuilt with next(). Assertions on row positions rely on rows appearing in the order the movies
 * were added.
 */
package com.sollano.david.project1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The list on MainActivity and its rows (MovieAdapter).
 */
public class MainActivityTest extends AppTest
{
    /**
     * Indexes the RecyclerView's child views, not adapter positions, so it matches a position only
     * for the few rows laid out from the top.
     */
    static String rowText(RecyclerView rows, int position, int id)
    {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void startLoadsTheSavedMoviesAndReloadsThemOnComingBack()
    {
        ActivityController<MainActivity> main = startMain(movie("Alpha", 7));
        assertEquals(1, rows(main.get()).getChildCount());
        assertEquals("Alpha", rowText(rows(main.get()), 0, R.id.textView_movieName));

        // The movie is added straight to the database while the activity is stopped; returnTo is
        // not used because the change has to land between stop and restart, so Beta shows only if
        // the list is re-read on coming back.
        main.pause().stop();
        database().addMovie(movie("Beta", 3));
        main.restart().resume();
        idle();
        assertEquals(2, rows(main.get()).getChildCount());
        assertEquals("Beta", rowText(rows(main.get()), 1, R.id.textView_movieName));
    }

    @Test
    public void addButtonOffersManualAndWeb()
    {
        MainActivity main = startMain().get();
        // The negative button opens the editor in add mode, hence no movieKey extra; next() inside
        // openFromAddDialog already checks which activity class each button starts.
        MovieEditorActivity editor = openFromAddDialog(main, DialogInterface.BUTTON_NEGATIVE, MovieEditorActivity.class);
        assertNull(editor.getIntent().getParcelableExtra("movieKey"));
        openFromAddDialog(main, DialogInterface.BUTTON_POSITIVE, WebActivity.class);
    }

    @Test
    public void deleteAllEmptiesTheDatabaseAndTheList()
    {
        MainActivity main = startMain(movie("Alpha", 1), movie("Beta", 2)).get();
        // The menu item only opens a confirmation dialog: the delete happens on its positive
        // button, while the next test's negative press leaves both rows.
        shadowOf(main).clickMenuItem(R.id.main_deleting_all_items);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(main).getChildCount());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void cancellingDeleteAllDeletesNothing()
    {
        MainActivity main = startMain(movie("Alpha", 1), movie("Beta", 2)).get();
        shadowOf(main).clickMenuItem(R.id.main_deleting_all_items);
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(main).getChildCount());
        assertEquals(2, saved().size());
    }

    @Test
    public void exitClosesTheScreen()
    {
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.main_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rowShowsTheMovie()
    {
        // Rating 9 should colour the row's toolbar with the entry at index 9 of the table in
        // ratingColours.
        Movie seen = new Movie("Alpha", "plot", 1987, "Ada", "Tom, Rosa", "", 9, true);
        RecyclerView rows = rows(startMain(seen).get());
        assertEquals("Alpha", rowText(rows, 0, R.id.textView_movieName));
        assertEquals("1987", rowText(rows, 0, R.id.textView_year));
        assertEquals("Ada", rowText(rows, 0, R.id.textView_director));
        assertEquals("Tom, Rosa", rowText(rows, 0, R.id.textView_actors));
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox_seen)).isChecked());
        assertEquals(0xFF94FB03, ((ColorDrawable) rows.getChildAt(0).findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /** ratings 1 to 10 each have a colour, in the list and in the editor; any other is transparent */
    @Test
    public void ratingColours()
    {
        // Index i holds the expected colour for a rating of i + 0.5, so 1.5 must show the colour
        // of 1 and 10.5 that of 10, while 0.5 and 11.5 stay transparent.
        int[] colours = {Color.TRANSPARENT, 0xFF9D0202, 0xFFD40303, 0xFFFD0202, 0xFFF46565, 0xFFF9A5A5,
                0xFFFBDADA, 0xFFFF8E03, 0xFFFBEE03, 0xFF94FB03, 0xFF21BC03, Color.TRANSPARENT};
        Movie[] movies = new Movie[colours.length];
        for (int rating = 0; rating < colours.length; rating++)
            movies[rating] = movie("rated " + rating, rating + 0.5);
        RecyclerView rows = rows(startMain(movies).get());
        MovieAdapter adapter = (MovieAdapter) rows.getAdapter();
        for (int rating = 0; rating < colours.length; rating++)
        {
            // A fresh holder is bound for each position, so the check does not depend on how many
            // of the twelve rows the RecyclerView has laid out.
            MovieAdapter.MovieHolder holder = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(holder, rating);
            assertEquals("list, rating " + rating, colours[rating], ((ColorDrawable) holder.itemView.findViewById(R.id.toolbar).getBackground()).getColor());

            // The editor gets a plain intent with the movie object, not one parcelled through
            // next(), and its toolbar must match the same expected colour.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieEditorActivity.class).putExtra("movieKey", movies[rating]);
            MovieEditorActivity editor = Robolectric.buildActivity(MovieEditorActivity.class, intent).setup().get();
            assertEquals("editor, rating " + rating, colours[rating], ((ColorDrawable) editor.findViewById(R.id.toolbar2).getBackground()).getColor());
        }
    }

    @Test
    public void tickingSeenSavesIt()
    {
        RecyclerView rows = rows(startMain(movie("Alpha", 5)).get());
        // Each click toggles the box and must reach the database at once, since saved() re-reads
        // it right after; the second click checks that unticking is stored too.
        rows.getChildAt(0).findViewById(R.id.checkBox_seen).performClick();
        assertTrue(saved().get(0).isMovieCheckBox());
        rows.getChildAt(0).findViewById(R.id.checkBox_seen).performClick();
        assertFalse(saved().get(0).isMovieCheckBox());
    }

    @Test
    public void tappingARowOpensItInTheEditor()
    {
        MainActivity main = startMain(movie("Alpha", 5)).get();
        rows(main).getChildAt(0).performClick();
        MovieEditorActivity editor = next(main, MovieEditorActivity.class);
        assertEquals("Alpha", text(editor, R.id.editText_name));
        // The row's movie comes from the database, so the editor must show the id the database
        // assigned, not the 0 of a movie built before saving.
        assertEquals("" + saved().get(0).getMovieId(), text(editor, R.id.textView_movieIdNumber));
    }

    @Test
    public void longPressOffersEditAndDelete()
    {
        MainActivity main = startMain(movie("Alpha", 5), movie("Beta", 6)).get();
        // The same row view is long-pressed twice; in its dialog the negative button edits and the
        // positive one deletes.
        View row = rows(main).getChildAt(1);
        row.performLongClick();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Beta", text(next(main, MovieEditorActivity.class), R.id.editText_name));

        row.performLongClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("'Beta'"));
        assertEquals(1, saved().size());
        assertEquals("Alpha", saved().get(0).getMovieName());
        // The row count is checked only after idle(), so anything the deletion posted to the main
        // looper has run.
        idle();
        assertEquals(1, rows(main).getChildCount());
    }
}
