/*
 * Stores movies in one SQLite table in movies.db, created on first use by onCreate. Each CRUD
 * method opens its own database handle and closes it before returning, so callers keep no
 * connection open. Writes map Movie getters to columns, and getAllMovies turns every row back into
 * a Movie that carries its generated id. That id is the key that deleteMovie and updateMovies
 * match on.
 */
package com.sollano.david.project1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class movieDBHelper extends SQLiteOpenHelper {


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which is empty, so the table is
     * left as it is.
     */
    private static final int DB_VERSION = 1;
    private static final String MOVIE_TABLE_NAME = "movies";
    private static final String COL_ID = "movieId";
    private static final String COL_NAME = "movieName";
    private static final String COL_PLOT = "moviePlot";
    private static final String COL_YEAR = "movieYear";
    private static final String COL_DIRECTOR = "movieDirector";
    private static final String COL_ACTORS = "movieActors";
    private static final String COL_URL = "movieUrl";
    private static final String COL_RATING = "movieRating";
    private static final String COL_CHECKED = "movieChecked";


    ///////////////// Constructor
    public movieDBHelper(Context context) {
        super(context, "movies.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // movieId is generated by SQLite on insert. Year is declared TEXT yet written from an int
        // and read back with getInt, and the checked flag is kept as an INTEGER.
        String sql = String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s REAL, %s INTEGER )",
                MOVIE_TABLE_NAME, COL_ID, COL_NAME, COL_PLOT, COL_YEAR, COL_DIRECTOR, COL_ACTORS, COL_URL, COL_RATING, COL_CHECKED);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    ///////////////// CRUD
    public void addMovie(Movie movie) {
        ContentValues values = new ContentValues();
        values.put(COL_NAME, movie.getMovieName());
        values.put(COL_PLOT, movie.getMoviePlot());
        values.put(COL_YEAR, movie.getMovieYear());
        values.put(COL_DIRECTOR, movie.getMovieDirector());
        values.put(COL_ACTORS,movie.getMovieActors());
        values.put(COL_URL,movie.getMovieUrl());
        values.put(COL_RATING,movie.getMovieRatingBar());
        values.put(COL_CHECKED,movie.isMovieCheckBox());

        SQLiteDatabase db = getWritableDatabase();
        // The Movie's own id is not written; the new row gets the next AUTOINCREMENT value.
        db.insert(MOVIE_TABLE_NAME, null, values);
        db.close();
    }

    public ArrayList<Movie> getAllMovies() {
        ArrayList<Movie> movies = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        // All-null arguments select every column of every row, with no ORDER BY clause.
        Cursor cursor = db.query(MOVIE_TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            long movieId = cursor.getLong(cursor.getColumnIndex(COL_ID));
            String movieName = cursor.getString(cursor.getColumnIndex(COL_NAME));
            String moviePlot = cursor.getString(cursor.getColumnIndex(COL_PLOT));
            int movieYear = cursor.getInt(cursor.getColumnIndex(COL_YEAR));
            String movieDirector = cursor.getString(cursor.getColumnIndex(COL_DIRECTOR));
            String movieActors = cursor.getString(cursor.getColumnIndex(COL_ACTORS));
            String movieUrl = cursor.getString(cursor.getColumnIndex(COL_URL));
            double movieRating = cursor.getDouble(cursor.getColumnIndex(COL_RATING));

            // The checked flag is stored as an integer; 1 means checked.
            boolean movieCheckBox;
            if (cursor.getInt(cursor.getColumnIndex(COL_CHECKED)) == 1)
                movieCheckBox = true;
            else
                movieCheckBox = false;

            // The id from the row is passed to the Movie, so it can later be used for update or
            // delete.
            movies.add(new Movie(movieId, movieName, moviePlot, movieYear, movieDirector, movieActors, movieUrl, movieRating, movieCheckBox));
        }
        cursor.close();
        db.close();
        return movies;
    }

    public void deleteMovie( long id ) {

        SQLiteDatabase sql_writeable = getWritableDatabase();
        // The where clause is built by concatenation; id 5 gives "movieId=5", and an id with no
        // matching row deletes nothing.
        sql_writeable.delete(MOVIE_TABLE_NAME, COL_ID + "=" + id, null);
        sql_writeable.close();

    }


    public void deleteAllMovies()
    {

        SQLiteDatabase sql_writeable = getWritableDatabase();
        // A null where clause deletes every row; the table itself and its AUTOINCREMENT counter
        // remain.
        sql_writeable.delete(MOVIE_TABLE_NAME, null, null);
        sql_writeable.close();

    }

    public void updateMovies(Movie movie)
    {
        SQLiteDatabase sql_writeable = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_NAME, movie.getMovieName());
        values.put(COL_PLOT, movie.getMoviePlot());
        values.put(COL_YEAR, movie.getMovieYear());
        values.put(COL_DIRECTOR, movie.getMovieDirector());
        values.put(COL_ACTORS, movie.getMovieActors());
        values.put(COL_URL, movie.getMovieUrl());
        values.put(COL_RATING, movie.getMovieRatingBar());
        values.put(COL_CHECKED, movie.isMovieCheckBox());

        // Every column except the id is overwritten in the row whose movieId equals the Movie's
        // id; if no row matches, nothing changes.
        sql_writeable.update(MOVIE_TABLE_NAME,values,COL_ID + "=" + movie.getMovieId(),null);
        sql_writeable.close();
    }
}
