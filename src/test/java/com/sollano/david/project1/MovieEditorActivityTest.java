/*
 * Exercises MovieEditorActivity in two modes: add mode, opened with the add dialog's negative
 * button and no movieKey extra, and edit mode, opened by tapping the first row so the stored movie
 * arrives parcelled through next(). Each test types into the fields, clicks a button or menu item,
 * and checks the result in the database through saved(), in the finishing state or in a toast.
 * Poster downloads stay queued until runTasks(), so a test sees the progress bar before the
 * download and the image after it.
 */
package com.sollano.david.project1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * MovieEditorActivity, opened from MainActivity's add dialog or from a row.
 */
public class MovieEditorActivityTest extends AppTest
{
    /** a poster URL that the OMDb stand-in serves (a 32 x 48 PNG) */
    static final String POSTER = "http://www.omdbapi.com/posters/tt9000001.png";

    static MovieEditorActivity openToAdd(MainActivity main)
    {
        return openFromAddDialog(main, DialogInterface.BUTTON_NEGATIVE, MovieEditorActivity.class);
    }

    /**
     * Taps child 0, the first stored movie, and rebuilds the editor from the intent MainActivity
     * started.
     */
    static MovieEditorActivity openFirstRow(MainActivity main)
    {
        rows(main).getChildAt(0).performClick();
        return next(main, MovieEditorActivity.class);
    }

    static Drawable poster(Activity editor)
    {
        return ((ImageView) editor.findViewById(R.id.imageView_moviePoster)).getDrawable();
    }

    /**
     * Gives the bar's visibility as a View constant: VISIBLE while a download waits, INVISIBLE
     * once it has finished.
     */
    static int progressBar(Activity activity)
    {
        return activity.findViewById(R.id.progressBarView).getVisibility();
    }

    /** asserts that the stand-in's poster was downloaded into the poster view */
    static void assertPosterDownloaded(Activity editor)
    {
        // The cast fails unless a bitmap was set, and a height of 48 matches the 32 x 48 PNG the
        // server of stubs/ returns for every /posters/ path.
        assertEquals(48, ((BitmapDrawable) poster(editor)).getBitmap().getHeight());
        assertEquals(View.INVISIBLE, progressBar(editor));
    }

    @Test
    public void addModeSavesANewMovie()
    {
        ActivityController<MainActivity> main = startMain();
        MovieEditorActivity editor = openToAdd(main.get());
        type(editor, R.id.editText_name, "Alpha");
        type(editor, R.id.editText_plot, "A plot");
        type(editor, R.id.editText_year, "1999");
        type(editor, R.id.editText_director, "Ada");
        type(editor, R.id.editText_actors, "Tom, Rosa");
        type(editor, R.id.editText_url, POSTER);
        ((RatingBar) editor.findViewById(R.id.movieRatingBar)).setRating(7);
        // The seen box starts unticked in add mode, so one click stores true.
        editor.findViewById(R.id.checkBox_seen).performClick();
        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());

        Movie movie = saved().get(0);
        // All fields are joined in one string so a failure shows every stored value; the rating
        // set as 7 reads back as the double 7.0.
        assertEquals("Alpha|A plot|1999|Ada|Tom, Rosa|" + POSTER + "|7.0|true", movie.getMovieName() + "|" + movie.getMoviePlot() + "|"
                + movie.getMovieYear() + "|" + movie.getMovieDirector() + "|" + movie.getMovieActors() + "|" + movie.getMovieUrl() + "|"
                + movie.getMovieRatingBar() + "|" + movie.isMovieCheckBox());
        returnTo(main);
        assertEquals(1, rows(main.get()).getChildCount());
    }

    @Test
    public void anEmptyNameSavesNothing()
    {
        MovieEditorActivity editor = openToAdd(startMain().get());
        // Only the year is filled, so the missing name alone must block the save.
        type(editor, R.id.editText_year, "1999");
        editor.findViewById(R.id.button_save).performClick();
        assertEquals(editor.getString(R.string.You_must_enter_at_least_the_name_field), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void anEmptyYearIsStoredAs0AndShownEmpty()
    {
        ActivityController<MainActivity> main = startMain();
        MovieEditorActivity editor = openToAdd(main.get());
        type(editor, R.id.editText_name, "Alpha");
        editor.findViewById(R.id.button_save).performClick();
        // An empty year field is stored as 0, and reopening the movie must show that 0 as an empty
        // field, not as "0".
        assertEquals(0, saved().get(0).getMovieYear());

        returnTo(main);
        assertEquals("", text(openFirstRow(main.get()), R.id.editText_year));
    }

    @Test
    public void editModeFillsTheFieldsAndSaveUpdatesTheRow()
    {
        MainActivity main = startMain(new Movie("Alpha", "A plot", 1987, "Ada", "Tom", POSTER, 7, true)).get();
        long id = saved().get(0).getMovieId();
        MovieEditorActivity editor = openFirstRow(main);
        assertEquals("" + id, text(editor, R.id.textView_movieIdNumber));
        assertEquals("Alpha|A plot|1987|Ada|Tom|" + POSTER, text(editor, R.id.editText_name) + "|" + text(editor, R.id.editText_plot) + "|"
                + text(editor, R.id.editText_year) + "|" + text(editor, R.id.editText_director) + "|"
                + text(editor, R.id.editText_actors) + "|" + text(editor, R.id.editText_url));
        assertEquals(7, ((RatingBar) editor.findViewById(R.id.movieRatingBar)).getRating(), 0);
        assertTrue(((CheckBox) editor.findViewById(R.id.checkBox_seen)).isChecked());
        // Rating 7 gives the toolbar the colour at index 7 of MainActivityTest's ratingColours
        // table.
        assertEquals(0xFFFF8E03, ((ColorDrawable) editor.findViewById(R.id.toolbar2).getBackground()).getColor());
        // Opening a movie with a poster URL starts its download at once; the bar is still VISIBLE
        // because the task waits in the held executor until runTasks().
        assertEquals(View.VISIBLE, progressBar(editor));
        runTasks();
        assertPosterDownloaded(editor);

        type(editor, R.id.editText_name, "Alpha 2");
        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());
        // Saving in edit mode updates the stored movie under the same id instead of adding a
        // second one.
        assertEquals(1, saved().size());
        assertEquals(id, saved().get(0).getMovieId());
        assertEquals("Alpha 2", saved().get(0).getMovieName());
    }

    @Test
    public void cancelClosesWithoutSaving()
    {
        MovieEditorActivity editor = openFirstRow(startMain(movie("Alpha", 5)).get());
        type(editor, R.id.editText_name, "Beta");
        editor.findViewById(R.id.button_cancel).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("Alpha", saved().get(0).getMovieName());
    }

    @Test
    public void trashDeletesTheEditedMovieAndInAddModeOnlyCloses()
    {
        MainActivity main = startMain(movie("Alpha", 5), movie("Beta", 6)).get();
        MovieEditorActivity editor = openFirstRow(main);
        // In edit mode the trash button deletes the open movie, here the first one, and its toast
        // starts with the quoted name.
        editor.findViewById(R.id.button_garbageIcon).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("'Alpha'"));
        assertTrue(editor.isFinishing());
        assertEquals("Beta", saved().get(0).getMovieName());

        // The same MainActivity opens a second editor, now in add mode, where the trash button
        // only closes the screen and the one remaining movie stays.
        editor = openToAdd(main);
        editor.findViewById(R.id.button_garbageIcon).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(1, saved().size());
    }

    @Test
    public void showUrlDownloadsThePoster()
    {
        MovieEditorActivity editor = openToAdd(startMain().get());
        type(editor, R.id.editText_url, POSTER);
        // The download starts from the text typed in the URL field, with no saved movie behind it.
        editor.findViewById(R.id.button_showUrl).performClick();
        assertEquals(View.VISIBLE, progressBar(editor));
        runTasks();
        assertPosterDownloaded(editor);
    }

    @Test
    public void aFailingUrlShowsTheErrorImage()
    {
        MovieEditorActivity editor = openToAdd(startMain().get());
        // This request fails, so the poster view must end up with the drawable built from
        // R.drawable.error rather than a bitmap.
        type(editor, R.id.editText_url, "http://localhost:1/poster.png");
        editor.findViewById(R.id.button_showUrl).performClick();
        runTasks();
        assertEquals(R.drawable.error, shadowOf(poster(editor)).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheNameAndRating()
    {
        MovieEditorActivity editor = openFirstRow(startMain(movie("Alpha", 7)).get());
        shadowOf(editor).clickMenuItem(R.id.share);
        // The share item starts a chooser, and the text to share sits in the intent it wraps under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // A rating of 7 appears in the text as 7.0, the double stored in the movie.
        assertTrue(text, text.contains("Alpha") && text.contains("7.0"));
    }

    @Test
    public void shareInAddModeSendsTheTypedName()
    {
        MovieEditorActivity editor = openToAdd(startMain().get());
        type(editor, R.id.editText_name, "Beta");
        shadowOf(editor).clickMenuItem(R.id.share);
        // In add mode no stored movie exists, so the shared text must come from the name field as
        // typed.
        String text = shadowOf(editor).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Beta"));
    }
}
