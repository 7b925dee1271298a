package com.sollano.david.project1;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

/**
 * This implements 'MainActivity' class
 * (which is a start activity of the application)
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener
{
    /**
     * member variables
     */
    private ArrayList<Movie> movies = new ArrayList<Movie>(); //a movies array list
    private MovieAdapter adapter; //a movies adapter
    private movieDBHelper helper; //a movies data-base helper
    /**
     * Both dialog fields are kept so onClick(DialogInterface, int) can tell the two dialogs apart
     * by reference. Each new dialog replaces the old reference.
     */
    private AlertDialog dialog_MovieAddition; //a dialog shown when pressed on add button of new movie record
    private AlertDialog dialog_EXITorDELETall; //a dialog shown when pressed on the delete all function

    /**
     * onCreate method, shows the activity on screen. in the method,
     * initialize the adapter and the recycler view and set their layoutManager,
     * initialize the add button and set the listeners
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The adapter keeps this same list object, so clearing or filling the adapter also changes
        // movies.
        this.adapter = new MovieAdapter(this, movies); //initialize the adapter

        RecyclerView rv = findViewById(R.id.recycler_list); //find the recycler_view XML element
        rv.setLayoutManager(new LinearLayoutManager(this)); //set the recycler_view layoutManager of Linear type
        rv.setAdapter(adapter); //set adapter to recycler_view
        helper = new movieDBHelper(this); //add helper
        rv.setOnClickListener(this); //initialize recycler_view onClick listener
        // onClick(View) never checks which view was pressed, so both the recycler view and the add
        // button open the same add dialog.
        findViewById(R.id.button_addMovie).setOnClickListener(this); //initialize add button and set a listener
    }

    /**
     * onStart method, in the method it will clear all the previous added item of the adapter
     * and it will re-addAll the items which are found in the database
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs again each time the user returns from the editor or web screen, so the list
        // is rebuilt from the database to show what was saved there. Clearing first matters
        // because addAll only appends and would otherwise duplicate rows.
        this.adapter.clear(); //clear adapter
        this.adapter.addAll(helper.getAllMovies()); //add adapter all elements in the database
    }

    /**
     * onClickMethod,
     * when the user push on the add button, a dialog is show to him with
     * two options/choices, if he wants to add a movie and data description manually
     * or from the web
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        //initialize dialog_MovieAddition
        dialog_MovieAddition = new AlertDialog.Builder(this)
                .setTitle(R.string.dialogMovieTitle) //title of the dialog (XML)
                .setMessage(R.string.dialogMovieMsg) //message of the dialog (XML)
                .setNegativeButton(R.string.manualAdd, this) //add button record description manually
                .setPositiveButton(R.string.webAdd, this) //add button record description from the web
                .setCancelable(true) //set the dialog cancellable
                .create(); //Create the AlertDialog object
        // The dialog handler compares against this saved reference. A dialog shown without being
        // stored here would match neither branch.
        dialog_MovieAddition.show(); //show dialog_MovieAddition
    }

    /**
     * CreateOptionsMenu, inflate the menu for the activity
     * @param menu
     * @return the boolean statement
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }

    /**
     * onOptionsItemSelected, a menu which has two button for the user,
     * one is for delete all the items which are in the database,
     * the second button is just to exit from the application
     * @param item
     * @return the boolean statement
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any other item id falls through and still returns true, which marks the selection as
        // handled.
        switch(item.getItemId())
        {
            case R.id.main_deleting_all_items: //if the delete all item was pressed
                //init dialog_EXITorDELETall
                dialog_EXITorDELETall = new AlertDialog.Builder(this)
                        .setTitle(R.string.dialogDeleteAllTitle) //set the dialog title (XML)
                        .setMessage(R.string.dialogDeleteAllMsg) //set the dialog message (XML)
                        .setNegativeButton(R.string.cancel, this) //set a NO button,
                                                                // in case the user wants
                                                                // to cancel the delete all function
                        .setPositiveButton(R.string.deleteAll, this) //a YES button, in case the user sure to delete all elements
                        .create(); //Create the AlertDialog object
                dialog_EXITorDELETall.show(); //show the dialog to the user
                break;
            case R.id.main_exit: //if the user pressed on the exit button
                // finish closes only this activity; nothing is deleted or saved here.
                finish(); //close the activity
                break;
        }
        return true;
    }

    /**
     * onClick, it has three options
     * A) the user decides to add a movie DATA MANUALLY from scratch
     * B) the user decides to add a movie DATA from the web
     * C) the user decides to delete all movies which are in the adapter and in the database
     * @param dialogInterface - the dialog which was clicked
     * @param button - button result
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int button)
    {
        // if the dialog is MovieAddition,
        // the user will choose between two choices.
        // the first choice is to add a movie and enter it description MANUALLY
        // the second choice is to let the application get the movie data
        if(dialogInterface == dialog_MovieAddition)
            switch (button)
            {
                // The negative button is labelled for manual entry and the positive one for the
                // web, so these cases must follow the builder in onClick(View).
                case DialogInterface.BUTTON_NEGATIVE: //manually
                                                        // open intent for Create movie record
                    Intent intent = new Intent(this,MovieEditorActivity.class);
                    // No movie extra is sent, so the editor opens in add mode.
                    startActivity(intent);
                    break;
                case DialogInterface.BUTTON_POSITIVE: //get data from the web
                    // open the web activity
                    Intent intent2 = new Intent(this, WebActivity.class);
                    startActivity(intent2);
                    break;
            }
        //if the dialog is dialog_EXITorDELETall,
        //the user will choose between two choices
        //A) to cancel
        //B) to delete all data(ITEMS)
        else if(dialogInterface == dialog_EXITorDELETall)
            switch (button)
            {
                case DialogInterface.BUTTON_POSITIVE: //if the user wants to delete all he items
                    // The database is emptied first. Clearing the adapter then also empties the
                    // shared movies list, so the screen and storage both end up empty without a
                    // reload.
                    helper.deleteAllMovies(); //delete all items from the database
                    adapter.clear();// clear the items from the adapter
                    break;
                // Cancelling does nothing here, because the dialog closes on its own after any
                // button press.
                case DialogInterface.BUTTON_NEGATIVE: //cancel the deleter
                    break;
            }
    }
}
