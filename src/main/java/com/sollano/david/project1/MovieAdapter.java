package com.sollano.david.project1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * MovieAdapter class
 * -------------------
 * It connects between the Movie ITEM and the RecyclerView items
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder>
{
    /**
     * member variables
     */
    private Context context; //every Android application needs context, this is an important concept in Android
    private ArrayList<Movie> movieItems = new ArrayList<>(); // a list of movie items
    private movieDBHelper helper; //a database helper of all the movies
    private AlertDialog dialog_DELETEorEDIT;

    /**
     * constructor - here it will make a conection between the Context and Items which are in the array_list.
     * @param context
     * @param movieItem
     */
    public MovieAdapter(Context context,ArrayList<Movie> movieItem)
    {
        this.context = context;
        // The caller's list is stored, not copied, so clear, addAll and remove here also change
        // the list held by MainActivity. The empty list created at the field is discarded.
        this.movieItems = movieItem;
        // This adapter opens its own helper, which it uses for checkbox saves and deletes.
        helper = new movieDBHelper(context);
    }

    /**
     * onCreateViewHolder method is responsible for sets the layout of the items (which can be seen in the Recycler view) on the Screen.
     * @param parent
     * @param viewType
     * @return new MovieHolder object, some object we create to wrap all the UI in every row when we construct them.
     */
    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches each row itself. Passing parent
        // still lets the row's layout params be resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.movie_list_items,parent,false);//setting the ITEMS Layout which user will see on the screen
        return new MovieHolder(view);//return the holder wrapping the row view
    }

    /**
     * onBindViewHolder Method
     * gets 2 parameters
     *  A) the MovieHolder, about what we're gonna use, here we binder all the items that are displayed in the Recycler View.
     *  B) the position of the items in the list that we get
     *
     *  and put them on the screen
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MovieHolder holder, int position)
    {
        final Movie movie = movieItems.get(position);//get the movie at the position
        holder.bind(movie);

        //show here the rating color
        switch ((int) movie.getMovieRatingBar())
        {
            // The rating is truncated by the int cast, so 7.5 shows the colour for 7. Any value
            // outside 1 to 10, such as an unrated 0, falls to the default. The same table is
            // repeated in MovieEditorActivity, and the two must change together.
            case 1:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FF9D0202")); //deep red color
                break;
            case 2:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFD40303")); //deep red color
                break;
            case 3:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFFD0202")); //red color
                break;
            case 4:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFF46565")); //light red color
                break;
            case 5:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFF9A5A5")); //pinkish red color
                break;
            case 6:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFFBDADA")); //extra light pink color
                break;
            case 7:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFFF8E03"));  //orange color
                break;
            case 8:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FFFBEE03"));  //yellow color
                break;
            case 9:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FF94FB03"));  //light green color
                break;
            case 10:
                holder.toolBar.setBackgroundColor(Color.parseColor("#FF21BC03"));//green color
                break;
            default:
                // The default must still set a colour. Rows are reused, and without this a
                // recycled row would keep the previous movie's colour.
                holder.toolBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * getItemCount Method
     * @returns the size of the list items that can be seen.
     */
    @Override
    public int getItemCount()
    {
        return movieItems.size();
    }

    /**
     * addAll Method
     * Adds everything along the specified movie array collection (collection in this case is an ArrayList of items)
     * @param movie
     */
    public void addAll(ArrayList<Movie> movie)
    {
        // This only appends, so callers clear first when reloading or rows are duplicated.
        movieItems.addAll(movie);//adds all the elements in the specified collection to this ArrayList.
        // notifyDataSetChanged rebinds every visible row, since no changed position range is
        // passed.
        notifyDataSetChanged(); //update the list if we add item to it.
    }
    /**
     * clear method
     * it clear the movies from the adapter
     */
    public void clear()
    {
        movieItems.clear();
        notifyDataSetChanged();
    }
    /**
     * remove method
     * remove selected movie from the adapter
     */
    public void remove(Movie item)
    {
        // ArrayList.remove drops the first element equal to item. The holder passes the very
        // instance it bound, so that movie is matched as long as it is still listed.
        movieItems.remove(item);
        notifyDataSetChanged();
    }

    /**
     * MovieHolder class
     * -------------------------
     * this class set the RecyclerView items on the screen.
     * also the class implements OnClickListener and OnLongClickListener,
     * when the objects will be clicked or long clicked it will implement some action.
     */
    public class MovieHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener , DialogInterface.OnClickListener
    {
        /**
         * member variables of Holder
         */
        private TextView textMovieName;
        private TextView textYear;
        private TextView textDirector;
        private TextView textActors;
        private CheckBox checkBoxSeen;
        private View toolBar;
        /**
         * This is the movie most recently bound to this row. Holders are reused, so the click
         * handlers act on whatever bind set last.
         */
        private Movie movie;

        /**
         * constructor method, in the method we set XML elements of the list item layout
         * and add clickListeners to elements which can be click or long-click
         *
         * @param itemView
         */
        public MovieHolder(View itemView)
        {
            super(itemView);

            checkBoxSeen = itemView.findViewById(R.id.checkBox_seen);
            textMovieName = itemView.findViewById(R.id.textView_movieName);
            textYear = itemView.findViewById(R.id.textView_year);
            textDirector = itemView.findViewById(R.id.textView_director);
            textActors = itemView.findViewById(R.id.textView_actors);
            toolBar = itemView.findViewById(R.id.toolbar);
            itemView.setOnClickListener(this); //set onClick
            itemView.setOnLongClickListener(this); //set onLongClick
            // The checkbox gets the same listener. Its clicks are not passed up to the row, and
            // onClick tells the two apart by view id.
            checkBoxSeen.setOnClickListener(this);
        }

        /**
         * bind method, here I set all the elements in the movie class
         * into different TextViews which are found in the second layout
         * @param movie
         */
        public void bind(Movie movie)
        {
            this.movie = movie;
            checkBoxSeen.setChecked(movie.isMovieCheckBox());
            textMovieName.setText(movie.getMovieName());
            // The concatenation turns the year into text. Passing a bare int to setText would pick
            // the string resource id overload.
            textYear.setText(""+movie.getMovieYear());
            textDirector.setText(movie.getMovieDirector());
            textActors.setText(movie.getMovieActors());
        }

        /**
         * onClick method,
         * (view.OnClickListener)
         * it will be applied on every different objects. when the user click an object,
         * various action will be done depend on the object which the user touched
         * @param view
         */
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.checkBox_seen:
                    // By the time the click is delivered the checkbox has already toggled, so
                    // isChecked is the new state to store.
                    if(checkBoxSeen.isChecked())
                    {
                        movie.setMovieCheckBox(true);
                    }
                    else if(!checkBoxSeen.isChecked())
                    {
                        movie.setMovieCheckBox(false);
                    }
                    // The bound Movie object was changed in place, so the list and the database
                    // stay in step without a reload.
                    helper.updateMovies(movie);
                    break;
                default: //for the rest of the objects on screen
                    Intent intent = new Intent(context, MovieEditorActivity.class);
                    // The movie is sent under "movieKey", the key MovieEditorActivity reads with
                    // getParcelableExtra. Renaming one side stops the editor from filling its
                    // fields.
                    intent.putExtra("movieKey", movie);
                    context.startActivity(intent);
            }
        }

        /**
         * LongClick method
         * (View.OnLongClickListener)
         * when the user long-presses an item,
         * it will show an EditOrDelete dialog
         *
         * @param view
         */
        @Override
        public boolean onLongClick(View view)
        {
            //inital dialog_DELETEorEDIT
            dialog_DELETEorEDIT = new AlertDialog.Builder(context)
                    .setTitle(R.string.dialogEditORDeleteTitle)// set dialog title
                    .setMessage(R.string.dialogEditORDeleteMsg)// set dialog message
                    .setNegativeButton(R.string.edit, this)
                    .setPositiveButton(R.string.delete, this)
                    .setCancelable(true)// set the dialog is cancelable
                    .create();
            // The dialog is stored in an adapter field shared by every row. Its answer still goes
            // to this holder's listener, so the movie acted on is this row's.
            dialog_DELETEorEDIT.show();
            // Returning true consumes the long press, so the row's click handler does not also
            // open the editor.
            return true;
        }
        /**
         * onClick method
         * (implements DialogInterface.OnClickListener)
         * @param which the button pressed in the dialog
         */
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_NEGATIVE: //if the user wants to edit the movie description data
                    Intent intent = new Intent(context, MovieEditorActivity.class);
                    intent.putExtra("movieKey",movie);
                    context.startActivity(intent);
                    break;
                case DialogInterface.BUTTON_POSITIVE: //if the user wants to delete a movie item
                    // The record is deleted from the database by id and then removed from the
                    // shared list, so the screen matches storage without a reload.
                    Toast.makeText(context, "'" + movie.getMovieName() + "' 2131099671", Toast.LENGTH_SHORT).show();
                    //delete item from the database and from activity-screen:
                    helper.deleteMovie(movie.getMovieId());
                    MovieAdapter.this.remove(movie);
                    break;
            }
        }
    }
}
