package com.sollano.david.project1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Movie class - one movie record, as kept in the database and sent between the activities
 * (Parcelable, under the "movieKey" extra)
 */
public class Movie implements Parcelable
{
    /**
     * member variables
     */
    private long movieId; //0 until the movie is stored in the database
    private String movieName;
    private String moviePlot;
    private int movieYear;
    private String movieDirector;
    private String movieActors;
    private String movieUrl;
    private double movieRatingBar;
    private boolean movieCheckBox;

    /**
     * constructor of a movie that is not in the database yet
     */
    public Movie(String movieName, String moviePlot, int movieYear, String movieDirector, String movieActors, String movieUrl, double movieRatingBar, boolean movieCheckBox)
    {
        this(0, movieName, moviePlot, movieYear, movieDirector, movieActors, movieUrl, movieRatingBar, movieCheckBox);
    }

    /**
     * constructor of a movie read from the database, with its id
     */
    public Movie(long movieId, String movieName, String moviePlot, int movieYear, String movieDirector, String movieActors, String movieUrl, double movieRatingBar, boolean movieCheckBox)
    {
        this.movieId = movieId;
        this.movieName = movieName;
        this.moviePlot = moviePlot;
        this.movieYear = movieYear;
        this.movieDirector = movieDirector;
        this.movieActors = movieActors;
        this.movieUrl = movieUrl;
        this.movieRatingBar = movieRatingBar;
        this.movieCheckBox = movieCheckBox;
    }

    /**
     * constructor of the Parcelable, reads the fields in the order writeToParcel writes them
     */
    protected Movie(Parcel in)
    {
        this(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readDouble(), in.readByte() != 0);
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>()
    {
        @Override
        public Movie createFromParcel(Parcel in)
        {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size)
        {
            return new Movie[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(movieId);
        dest.writeString(movieName);
        dest.writeString(moviePlot);
        dest.writeInt(movieYear);
        dest.writeString(movieDirector);
        dest.writeString(movieActors);
        dest.writeString(movieUrl);
        dest.writeDouble(movieRatingBar);
        dest.writeByte((byte) (movieCheckBox ? 1 : 0));
    }

    /**
     * getters and setter
     */
    public long getMovieId()
    {
        return movieId;
    }

    public String getMovieName()
    {
        return movieName;
    }

    public String getMoviePlot()
    {
        return moviePlot;
    }

    public int getMovieYear()
    {
        return movieYear;
    }

    public String getMovieDirector()
    {
        return movieDirector;
    }

    public String getMovieActors()
    {
        return movieActors;
    }

    public String getMovieUrl()
    {
        return movieUrl;
    }

    public double getMovieRatingBar()
    {
        return movieRatingBar;
    }

    public boolean isMovieCheckBox()
    {
        return movieCheckBox;
    }

    public void setMovieCheckBox(boolean movieCheckBox)
    {
        this.movieCheckBox = movieCheckBox;
    }

    /**
     * toString - the title, as WebActivity's list of search results shows it
     */
    @Override
    public String toString()
    {
        return movieName;
    }
}
