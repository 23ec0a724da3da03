package de.welneto.alkoholtester.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Helper class for the database
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Path of database inside device
    private String DB_PATH = null;

    // Name of the database inside assets folder
    private static final String DB_NAME = "ganymed.db";

    // Table names
    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_CALIBRATION = "calibration";
    private static final String TABLE_TEMP_VALUES = "temp_values";

    // SQLiteDatabase
    private SQLiteDatabase mDataBase;

    // Context
    private Context mContext;

    // Version of the database
    private static final int DATABASE_VERSION = 1;

    /**
     * Constructor
     *
     * @param context
     */
    public DatabaseHelper(Context context) {
        // Schema version stays 1, and onCreate and onUpgrade are empty, so the tables come only
        // from the asset file copied on first run.
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.mContext = context;


        // build database path
        DB_PATH = mContext.getDatabasePath(DB_NAME).toString();

        // Check whether database exists
        boolean dbexist = checkDatabase();

        // Existence is judged by the file alone. A present file is opened read-write into
        // mDataBase; otherwise it is copied from assets.
        if (dbexist) {
            Log.d("Database", "Database exists.");
            openDatabase();
        } else {
            Log.d("Database", "Database doesn't exist");

            try {
                // Only IOException is caught here; a failed copy surfaces from createDatabase as
                // an Error, which passes through this catch.
                createDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to create the databaes.
     * Copies the database into the local directory if the database doesn't exist.
     */
    public void createDatabase() throws IOException {

        boolean dbexist = checkDatabase();

        if (dbexist) {
            Log.d("Database", " Database exists.");
        } else {
            // Create an empty database first so the target path exists
            this.getReadableDatabase();

            // The readable-database call above creates an empty file at DB_PATH, so the copy below
            // has a target and overwrites it.
            try {
                copyDatabase();
            } catch (IOException e) {
                // Turns the checked IOException into an unchecked Error, so callers catching
                // IOException do not see copy failures.
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Method to check whether database exists
     *
     * @return true if exists else false
     */

    private boolean checkDatabase() {
        boolean check_db = false;

        try {
            // Database file
            File db_file = new File(DB_PATH);

            // Set Boolean if database exists
            check_db = db_file.exists();

        } catch (SQLiteException e) {
            Log.d("Database", " Database doesn't exists.");
        }


        return check_db;
    }

    /**
     * Method to copying the database from assets folder to phone's local directory.
     */
    private void copyDatabase() throws IOException {
        // Copying database from assets folder
        InputStream myinput = mContext.getAssets().open(DB_NAME);

        // Output Stream
        OutputStream myoutput = new FileOutputStream(DB_PATH);
        // Copies in 1 KB chunks; the loop ends when read returns 0 or -1.
        byte[] buffer = new byte[1024];

        int length;
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);

        }

        myoutput.flush();
        myoutput.close();
        myinput.close();

    }

    /**
     * Method to open the database.
     */
    public void openDatabase() throws SQLException {
        String myPath = DB_PATH;
        // This handle is kept in mDataBase and is separate from the connections the query methods
        // get from the helper.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {
        // mDataBase is null when the database was copied in this run instead of opened.
        if (mDataBase != null)
            mDataBase.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Only logs, so raising DATABASE_VERSION changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("Test", "in onUpgrade. Old is: " + oldVersion + " New is: " + newVersion);
    }

    // ---------------SELECT

    /**
     * Method to select calibration values
     *
     * @return arraylist with calibration objects
     */
    public ArrayList<Calibration> getCalibrationValues() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Calibration> calibrationList = new ArrayList<Calibration>();

        // reaction_date is selected but only columns 0 and 1 are read; rows come back ordered by
        // id.
        Cursor c = db.rawQuery("select id, reaction_time, reaction_date " +
                "from " + TABLE_CALIBRATION + " order by id", null);

        // Daten abgreifen
        if (c.moveToFirst()) {
            while (c.isAfterLast() == false) {
                Calibration calibration = new Calibration(c.getInt(0), c.getInt(1));
                calibrationList.add(calibration);
                c.moveToNext();
            }
        }

        c.close();
        // Every method closes the connection it used; the next call reopens it through the helper.
        db.close();
        return calibrationList;
    }

    /**
     * Get average of calibration values
     *
     * @return average of calibration values
     */
    public int getCalibrationAverage() {
        SQLiteDatabase db = this.getReadableDatabase();
        int avg = 0;

        try {
            // avg() over an empty table still returns one row holding NULL, and getInt reads NULL
            // as 0. The fractional part is dropped: 250 and 251 average 250.5, giving 250.
            Cursor c = db.rawQuery("select avg(reaction_time) " +
                    "from " + TABLE_CALIBRATION, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    avg = c.getInt(0);
                }
            } else {
                avg = 0;
            }
            c.close();
            db.close();
        } catch (Exception e) {
            db.close();
            avg = 0;
        }
        db.close();
        return avg;
    }

    /**
     * Get average of current test values
     *
     * @return average of current test values
     */
    public int getCurrentTestAverage() {
        SQLiteDatabase db = this.getReadableDatabase();
        int avg = 0;

        try {
            // Same rules as getCalibrationAverage, applied to the temp_values table.
            Cursor c = db.rawQuery("select avg(reaction_time) " +
                    "from " + TABLE_TEMP_VALUES, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    avg = c.getInt(0);
                }
            } else {
                avg = 0;
            }
            c.close();
            db.close();
        } catch (Exception e) {
            db.close();
            avg = 0;
        }
        db.close();
        return avg;
    }

    // ---------------DELETE
    public void deleteCalibrationValues() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row.
        db.delete(TABLE_CALIBRATION, null, null);
        db.close();
    }

    // ---------------INSERT

    /**
     * Insert a calibration value
     *
     * @param id CalibrationValue id
     * @param reaction_time CalibrationValue reaction time
     */
    public void insertCalibrationValues(int id, int reaction_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Column names are given in upper case; SQLite matches column names without regard to
        // case.
        values.put("ID", id);
        values.put("REACTION_TIME", reaction_time);
        // insert reports failure by returning -1 instead of throwing; the result is not checked
        // here.
        db.insert(TABLE_CALIBRATION, null, values);
        db.close();
    }

    /**
     * Insert a test value
     *
     * @param avg_reaction_time Average reaction time
     * @param promille Promille value
     */
    public void insertTestValues( int avg_reaction_time, double promille) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // test_date is filled by the table's default, the current date and time, on which the
        // period queries below filter.
        values.put("AVG_REACTION_TIME", avg_reaction_time);
        values.put("PROMILLE", promille);
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }

    // ------------- DELETE
    public void deleteTempValues() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TEMP_VALUES, null, null);
        db.close();
    }




    /**
     * Insert single temp value
     *
     * @param id            id of test value
     * @param reaction_time reaction time
     */
    public void insertTempValues(int id, int reaction_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("REACTION_TIME", reaction_time);
        db.insert(TABLE_TEMP_VALUES, null, values);
        db.close();
    }

    // ------------ SELECT: Promille Values

    /**
     * Get past seven days promille values from database
     *
     * @return all promille values from past seven days
     */
    public float[] getWeeklyPromilleValues() {

        // Stays null when no row matches the period.
        float[] myFloats = null;
        // date('now', ...) yields a UTC 'YYYY-MM-DD' string, and test_date is compared to it as
        // text.
        SQLiteDatabase db = this.getReadableDatabase();

        // Select data for the last week
        Cursor cursor = db.rawQuery(
                "select promille from history where test_date > date('now','-7 day')"
                , null);

        int counter = cursor.getCount();

        if (cursor.getCount() != 0) {
            myFloats = new float[counter];

            if (cursor.moveToFirst()) {

                // looping through all rows and adding to list
                for (int i = 0; i < counter; i++) {
                    myFloats[i] = cursor.getFloat(0);
                    cursor.moveToNext();

                }
            }
        }
        cursor.close();
        db.close();
        return myFloats;


    }

    /**
     * Get past month promille values from database
     *
     * @return all promille values from past month
     */
    public float[] getMonthlyPromilleValues() {
        // Same rules as getWeeklyPromilleValues, over one month.
        float[] myFloats = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Select data for the last month
        Cursor cursor = db.rawQuery(
                "select promille from history where test_date > date('now','-1 month')"
                , null);

        int counter = cursor.getCount();

        if (cursor.getCount() != 0) {
            myFloats = new float[counter];


            if (cursor.moveToFirst()) {

                // looping through all rows and adding to list
                for (int i = 0; i < counter; i++) {
                    myFloats[i] = cursor.getFloat(0);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();
        return myFloats;


    }

    /**
     * Get past year promille values from database
     *
     * @return all promille values from past year
     */
    public float[] getYearlyPromilleValues() {
        // Same rules as getWeeklyPromilleValues, over one year.
        float[] myFloats = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Select data for the last year
        Cursor cursor = db.rawQuery(
                "select promille from history where test_date > date('now','-1 year')"
                , null);


        int counter = cursor.getCount();

        if (cursor.getCount() != 0) {
            myFloats = new float[counter];


            if (cursor.moveToFirst()) {

                // looping through all rows and adding to list
                for (int i = 0; i < counter; i++) {
                    myFloats[i] = cursor.getFloat(0);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        db.close();
        return myFloats;


    }

    /**
     * Delete the history values from database
     */
    public void deleteHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HISTORY, null, null);
        db.close();
    }
}
