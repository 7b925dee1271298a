/*
 * Searches a public movie web service and opens a movie's full details in the editor screen.
 * Tapping the search button runs WebGeneralSearching, whose list of results fills the ListView.
 * Tapping a row runs WebPlotSpecific with that row's id, and its parsed Movie is handed to
 * MovieEditorActivity. Both background tasks write to the same activity fields, which also supply
 * the values each Movie is built from. A null result from either task means a failure and shows
 * the same "not found" toast.
 */
package com.sollano.david.project1;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // general search on movies
    private EditText editSearch;
    private ListView moviesList;
    /**
     * ArrayAdapter with the plain one-line item layout shows each row as the Movie's toString()
     * text.
     */
    private ArrayAdapter<Movie> webAdapter;
    private View progressBar;

    // movies objects
    private String webMovieName;
    /**
     * During a general search this field holds each result's imdbID, not a plot, and onItemClick
     * reads it back from the row to request details. After a detail lookup it holds the real plot.
     */
    private String webMoviePlot;
    /**
     * Year, director, actors and rating are set only by the detail lookup, and nothing here sets
     * the checked flag. Search-result movies are therefore built from whatever these fields hold
     * at the time: 0, null, 0.0 and false before any lookup.
     */
    private int webMovieYear;
    private String webMovieDirector;
    private String webMovieActors;
    private String webMovieUrl;
    private double webMovieRatingBar;
    private boolean webMovieChecked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        findViewById(R.id.imageButton).setOnClickListener(this);
        progressBar = findViewById(R.id.progressBarView);
        editSearch = findViewById(R.id.editText_searchMovie);

        // The adapter must exist before setAdapter, and it starts empty until a search fills it.
        webAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1);
        moviesList = findViewById(R.id.ListView_searchResults);
        moviesList.setAdapter(webAdapter);
        moviesList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is percent-encoded for the query string, so "star wars" becomes "star%20wars".
        String searchResult = Uri.encode(editSearch.getText().toString());
        new WebGeneralSearching().execute(searchResult);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The id stored in the row is what the detail task puts into its i= query parameter.
        webMoviePlot = webAdapter.getItem(index).getMoviePlot();
        new WebPlotSpecific().execute(webMoviePlot);
    }


    // GENERAL WEB SEARCHING
    // ----------------------
    private class WebGeneralSearching extends AsyncTask<String, Void, ArrayList<Movie>>
    {
        /**
         * The %s is replaced by the already percent-encoded search text.
         */
        private static final String BASE_URL = "http://www.omdbapi.com/?s=%s";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request; onPostExecute hides it again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Movie> doInBackground(String... params) {
            String searchResult = params[0];
            StringBuilder builder = new StringBuilder();
            ArrayList<Movie> movies = new ArrayList<>();

            try {
                // For example, "star%20wars" gives a URL ending in ?s=star%20wars.
                URL url = new URL(String.format(BASE_URL, searchResult));
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                // Any status other than 200 returns null, which onPostExecute reports with the
                // toast.
                if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;

                // The whole body is joined into one string, with line breaks dropped, before it is
                // parsed as a single JSON object.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String currentLine = reader.readLine();
                while(currentLine != null)
                {
                    builder.append(currentLine);
                    currentLine = reader.readLine();
                }

                // JSON Reading
                JSONObject wholeResponse = new JSONObject(builder.toString());
                // getJSONArray throws JSONException when the response has no "Search" key, so that
                // case also ends in null and the toast.
                JSONArray moviesArray = wholeResponse.getJSONArray("Search");
                for (int i = 0; i < moviesArray.length(); i++)
                {
                    JSONObject movieByName = moviesArray.getJSONObject(i);
                    webMovieName = movieByName.getString("Title");
                    webMoviePlot = movieByName.getString("imdbID");
                    webMovieUrl = movieByName.getString("Poster");

                    Movie webMovie = new Movie(webMovieName,webMoviePlot,webMovieYear,webMovieDirector,webMovieActors,webMovieUrl,webMovieRatingBar,webMovieChecked);
                    movies.add(webMovie);
                }

            return movies;
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only after a caught exception; the stack trace is printed and the caller
            // gets null.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Movie> movies) {
            super.onPostExecute(movies);
            progressBar.setVisibility(View.INVISIBLE);

            // The list is cleared before the null check, so old results disappear even when the
            // new search fails.
            webAdapter.clear();

            // An empty but non-null list leaves the ListView blank and shows no toast.
            if(movies != null)
            {
                webAdapter.addAll(movies);
            }
            else
            {
                Toast.makeText(WebActivity.this, R.string.MovieHasNotFound, Toast.LENGTH_SHORT ).show();
            }
        }
    }

    // ITEMS WEB SEARCHING
    // -------------------
    private class WebPlotSpecific extends AsyncTask<String, Void, Movie>
    {
        private static final String SPECIFIC_BASE_URL = "http://www.omdbapi.com/?i=%s";

        @Override
        protected Movie doInBackground(String... params) {
            String searchResult = params[0];
            StringBuilder builder = new StringBuilder();

            try {
                // The id goes into the URL exactly as it came from the search result, without
                // encoding.
                URL url = new URL(String.format(SPECIFIC_BASE_URL, searchResult));
                HttpURLConnection httpSpecificConnection = (HttpURLConnection)url.openConnection();
                if (httpSpecificConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpSpecificConnection.getInputStream()));
                String currentLine = reader.readLine();
                while (currentLine != null)
                {
                    builder.append(currentLine);
                    currentLine = reader.readLine();
                }

                JSONObject wholeResponse = new JSONObject(builder.toString());

                // JSON reading
                webMovieName = wholeResponse.getString("Title");
                webMoviePlot = wholeResponse.getString("Plot");
                // A series' range such as "2010–2013" keeps its first year. Any other Year that isn't
                // a number makes getInt throw, and the whole lookup returns null.
                webMovieYear = wholeResponse.put("Year", wholeResponse.getString("Year").replaceAll("^(\\d+)\\D.*", "$1")).getInt("Year");
                webMovieDirector = wholeResponse.getString("Director");
                webMovieActors = wholeResponse.getString("Actors");
                webMovieUrl = wholeResponse.getString("Poster");

                try {
                    // A non-numeric rating such as "N/A" makes getDouble throw, and the rating
                    // becomes 0.0 instead of failing the whole lookup; "7.8" gives 7.8.
                    webMovieRatingBar = wholeResponse.getDouble("imdbRating");
                } catch (Exception e) {
                    webMovieRatingBar = 0.0;
                }

                Movie webMovieFullDetails = new Movie(webMovieName,webMoviePlot,webMovieYear,webMovieDirector,webMovieActors,webMovieUrl,webMovieRatingBar,webMovieChecked);

                return webMovieFullDetails;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Movie webMovieFullDetails) {
            super.onPostExecute(webMovieFullDetails);
            // A failed lookup stays on this screen with a toast and starts no activity.
            if (webMovieFullDetails == null)
            {
                Toast.makeText(WebActivity.this, R.string.MovieHasNotFound, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent( WebActivity.this, MovieEditorActivity.class);
            // The fully parsed Movie is put in the Intent under "movieKey" for
            // MovieEditorActivity.
            intent.putExtra("movieKey", webMovieFullDetails);
            startActivity(intent);
        }
    }


}
