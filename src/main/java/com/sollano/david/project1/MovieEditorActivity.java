package com.sollano.david.project1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * MovieEditorActivity class - here there is a connection between database&web to
 * EditTexts&TextViews&RatingBar on XML(LAYOUT)
 */
public class MovieEditorActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * all member variables
     */
    private TextView textID, editYear, editDirector, editActors; //TextViews
    private RatingBar editRatingBar; //RatingBar
    private ImageView imageView; //imageView
    private CheckBox editCheckedSeen; //CheckBoxView of already seen /not seen the movie

    private EditText editName, editPlot, editUrl; //EditTexts for the user input
    private movieDBHelper helper; //a database object
    /**
     * m is null when the screen was opened to add a movie and holds the passed movie when editing.
     * Save, delete and the field setup all branch on this.
     */
    private Movie m;
    private View progressBar; //progressBar in case the user is waiting to the data to upload
    private View toolBar; //changes color according to the rating

    /**
     * onCreate method
     * in the method we set XML elements to MovieEditorActivity_layout elements
     * and add clickListeners to elements which can be click or long-click
     * in addition, we implement the moview item, if the user wants to edit
     * a movie record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_editor);
        helper = new movieDBHelper(this); //create a sql database object instance

        //buttons
        findViewById(R.id.button_showUrl).setOnClickListener(this); //set Listener to show a webImage button view on XML
        findViewById(R.id.button_save).setOnClickListener(this); //set Listener to Save button view on XML
        findViewById(R.id.button_cancel).setOnClickListener(this); //set Listener to cancel button view on XML
        findViewById(R.id.button_garbageIcon).setOnClickListener(this); //set Listener to a trachBin Icon button view on XML

        //find the XML views
        imageView = findViewById(R.id.imageView_moviePoster);
        // This placeholder stays until a download, if one is started, finishes.
        imageView.setImageResource(R.drawable.androidimage);//setting Image to imageView on screen
        textID = findViewById(R.id.textView_movieIdNumber);
        editName = findViewById(R.id.editText_name);
        editPlot = findViewById(R.id.editText_plot);
        editYear = findViewById(R.id.editText_year);
        editDirector = findViewById(R.id.editText_director);
        editActors = findViewById(R.id.editText_actors);
        editUrl = findViewById(R.id.editText_url);
        editRatingBar = findViewById(R.id.movieRatingBar);
        editCheckedSeen = findViewById(R.id.checkBox_seen);
        progressBar = findViewById(R.id.progressBarView);
        toolBar = findViewById(R.id.toolbar2);

        //implement m object
        m = getIntent().getParcelableExtra("movieKey");
        // Fields are filled only in edit mode. In add mode every view keeps its layout default,
        // including the toolbar colour.
        if (m != null)
        {
            //shows a Text
            Toast.makeText(this, m.getMovieName(), Toast.LENGTH_SHORT).show();

            //setting data to different EditText windows
            textID.setText(""+m.getMovieId());
            editName.setText(m.getMovieName());
            editPlot.setText(m.getMoviePlot());
            // A year of 0 means none was given. This matches the save branch, which stores an
            // empty year as 0.
            if(m.getMovieYear() == 0) //in case the year text window is empty
                editYear.setText("");//no data
            else editYear.setText("" + m.getMovieYear());
            editDirector.setText(m.getMovieDirector());
            editActors.setText(m.getMovieActors());
            editUrl.setText(m.getMovieUrl());
            editRatingBar.setRating((float) m.getMovieRatingBar());
            editCheckedSeen.setChecked(m.isMovieCheckBox());
            // The stored URL is fetched right away. An empty one makes new URL throw
            // MalformedURLException, so the task returns null and the error image shows.
            new ImageDownloadClass().execute(editUrl.getText().toString());

            // This is the same rating-to-colour table as MovieAdapter, with the rating truncated
            // by the cast; keep both in step.
            switch ((int) m.getMovieRatingBar())
            {
                case 1:
                    toolBar.setBackgroundColor(Color.parseColor("#FF9D0202")); //deep red color
                    break;
                case 2:
                    toolBar.setBackgroundColor(Color.parseColor("#FFD40303")); //deep red color
                    break;
                case 3:
                    toolBar.setBackgroundColor(Color.parseColor("#FFFD0202")); //red color
                    break;
                case 4:
                    toolBar.setBackgroundColor(Color.parseColor("#FFF46565")); //light red color
                    break;
                case 5:
                    toolBar.setBackgroundColor(Color.parseColor("#FFF9A5A5")); //pinkish red color
                    break;
                case 6:
                    toolBar.setBackgroundColor(Color.parseColor("#FFFBDADA")); //extra light pink color
                    break;
                case 7:
                    toolBar.setBackgroundColor(Color.parseColor("#FFFF8E03"));  //orange color
                    break;
                case 8:
                    toolBar.setBackgroundColor(Color.parseColor("#FFFBEE03"));  //yellow color
                    break;
                case 9:
                    toolBar.setBackgroundColor(Color.parseColor("#FF94FB03"));  //light green color
                    break;
                case 10:
                    toolBar.setBackgroundColor(Color.parseColor("#FF21BC03"));//green color
                    break;
                default:
                    toolBar.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * onCreateOptionsMenu
     * set a shared button on the top of the screen,
     * @param menu, menu object
     * @return boolean true statement
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.shered_button_menu,menu);
        return true;
    }

    /**
     * onOptionsItemSelected
     * implements the Item which is selected from the menu,
     * in this case, the user has one option -
     * to share a movie recommendation for their friends.
     * the user can let the application automatically write a text massage with movie data:
     *  A) movie name
     *  B) movie rating
     * @param item
     * @return boolean true statement
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, whatever its id, leads to this share action.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        //send via some network
        shareIntent.setType("text/plain"); //text message
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Movie recommendation"); //the subject name of the massage
        // The rating is printed as a float, so a rating of 4 reads "4.0".
        // In add mode m is null, so the name and rating on the screen are shared instead.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I saw the movie - " + (m != null ? m.getMovieName() : editName.getText()).toString() + ", it's amazing.. " +
                "you must see\n(by the way, the rating of the movie is " + (m != null ? (float) m.getMovieRatingBar() : editRatingBar.getRating()) + ") " +
                "haa haha"); //the content of the massage
        // createChooser shows the app picker every time instead of reusing a default app.
        startActivity(Intent.createChooser(shareIntent, "Share Via"));
        return true;
    }

    /**
     * onClick method - implements each item selection
     * depends of the item id, the onClick method
     * will implement an action,
     * A) in case R.id.button_save, it adds the movie to the database in case
     *    the movie is new, or updates the movie if it already exists in the database.
     * B) in case of R.id.button_cancel, the activity will be closed
     *    (in case of editing, the movie edit will not be saved)
     * C) in case of R.id.button_garbageIcon, we will delete the item from the database,
     *    show a massage to the user and close the activity
     * D) in case of R.id.button_showUrl, the app will connect to the URL written in the 'editUrl' EditText
     *    and show the downloaded BITMAP image (in case of failure, it will show the error image).
     *
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_save: //if the user wants to add a movie item record or edit an existing one
                String name = editName.getText().toString(); //getText data from the textName string which inserted by the user
                String plot = editPlot.getText().toString(); //getText data from the textPlot string which inserted by the user
                String director = editDirector.getText().toString(); //getText data from the textDirector string which inserted by the user
                String actors = editActors.getText().toString(); //getText data from the textActors string which inserted by the user
                String url = editUrl.getText().toString(); //getText data from the textUrl string which inserted by the user
                int year; //getText data from the textYear string which inserted by the user (make sure the textYear string is not empty)
                // An empty year is stored as 0, the value onCreate turns back into an empty field.
                if(editYear.getText().toString().isEmpty())
                    year = 0;
                else year = Integer.parseInt(editYear.getText().toString()); //if the text is not Empty
                // getRating returns a float, which is widened to double for the Movie constructor.
                double ratingBar = editRatingBar.getRating(); //getText data from the rating that has been given the user to the movie
                boolean checkedSeen = editCheckedSeen.isChecked(); //getText data from the CheckBox that has been given the user to the movie
                //in case the movie name in ADDED is empty
                if (name.isEmpty())
                {
                    // Nothing is saved and the activity stays open, so the user can add the name.
                    Toast.makeText(this, R.string.You_must_enter_at_least_the_name_field, Toast.LENGTH_SHORT).show();
                }
                else //in case the m object is empty (not updating) or has id number (updating movie description)
                {
                    // An id of 0 is treated as not yet stored, so such a movie is added as a new
                    // row rather than updated.
                    if(m == null || m.getMovieId() == 0) //new item added to the list
                    {
                        helper.addMovie(new Movie(name, plot, year, director, actors, url, ratingBar, checkedSeen));
                        Toast.makeText(this, R.string.Movie_has_been_ADD_successfully_to_list, Toast.LENGTH_SHORT).show();
                    }else{
                        // The id comes from the textID view filled in onCreate, which holds m's id
                        // at this point.
                        long id = Long.parseLong(textID.getText().toString());
                        helper.updateMovies(new Movie(id, name, plot, year, director, actors, url, ratingBar, checkedSeen));
                        Toast.makeText(this, R.string.Movie_has_been_UPDATED_successfully_to_list, Toast.LENGTH_SHORT).show();
                    }
                    // MainActivity reloads from the database in onStart, so the saved change
                    // appears once this closes.
                    finish(); //close the activity after saving the data
                }
                break;
            case R.id.button_cancel: //if the user wants to cancel the edit/add of the record
                finish(); //close current activity window
                break;
            case R.id.button_garbageIcon: //if the user wants to delete the item
                if (m != null) //a new, unsaved movie has nothing to delete
                {
                    Toast.makeText(this, "'" + m.getMovieName() + "' 2131099671", Toast.LENGTH_SHORT).show();
                    // Deletion is by id, and MainActivity's onStart refreshes the list after
                    // finish.
                    helper.deleteMovie(m.getMovieId());
                }
                // finish runs in add mode too, so the trash button then simply discards the entry.
                finish();
                break;
            case R.id.button_showUrl: //if the user wants to show a picture that he writes down the url
                // Each press starts a new task, and the image left on screen is from whichever
                // task finishes last.
                new ImageDownloadClass().execute(editUrl.getText().toString());
                break;
        }
    }

    /**
     * AsyncTask for downloading image in background. this worker task nested class
     * runs on a separate thread from the UI thread therefor it is good practice
     * to use separate thread in order to not 'Hang the UI'
     */
    private class ImageDownloadClass extends AsyncTask<String,Void,Bitmap>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the download, so views can be touched
            // here.
            progressBar.setVisibility(View.VISIBLE); //in case of preExecution uploading then show the user that the data still uploading by showing the progress bar
        }

        @Override
        protected Bitmap doInBackground(String... params)//get the image url link in string[] from the user
        {
            // image stays null on any failure, and onPostExecute shows null as the error image.
            Bitmap image = null; //temporally statement bitmap image
            HttpURLConnection connection = null; //the connection to the image url
            try
            {
                // Only the first argument is read; both calls to execute pass a single URL.
                URL url = new URL(params[0]);
                // getResponseCode sends the request. Any status other than 200, such as 404,
                // returns null, and the finally block still disconnects.
                connection = (HttpURLConnection) url.openConnection();
                // the response code of 200 indicates the server
                // has found a requested resource and sent it's representation
                // in body of it's response
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) //if there is no data connection,or the data url link is not correct , then return
                    return null;
                //option to download data - save it to the bitmap - doInBackground
                image = BitmapFactory.decodeStream(connection.getInputStream());
            }
            catch (MalformedURLException e)
            {
                // Errors are only logged. image stays null, so the error image is shown.
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // This runs on the early return as well, so the connection is released on every
                // path.
                if (connection != null) //in case a connection was opened
                    connection.disconnect(); //disconnect the connection
            }
            // decodeStream gives null for data it cannot decode, which also ends in the error
            // image.
            return image;//return the image
        }

        @Override
        protected void onPostExecute(Bitmap image)
        {
            super.onPostExecute(image);
            // onPostExecute runs on the UI thread, so the progress bar and image view can be
            // updated here.
            progressBar.setVisibility(View.INVISIBLE); //don't show the progress bar to the user for now because we finish uploading the image
            if (image == null) //if no image was downloaded then show the user that the
                // url link is not working
                imageView.setImageResource(R.drawable.error);
            else // if all good then show the downloaded image on the activity screen
                imageView.setImageBitmap(image);
        }
    }
}
