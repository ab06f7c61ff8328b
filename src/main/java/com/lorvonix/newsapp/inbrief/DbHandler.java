/*
 * Stores news stories in a single SQLite table, one row per story, keyed by an integer id, with
 * text fields, nine integer columns f1 to f9 and three integer flags. saveNews inserts a story,
 * the list queries map each row back to a ClassNews by column position, and the two update methods
 * set the favorite flag to 1 or 0. Every method opens the database and closes it before returning,
 * so no connection is held between calls. Raising the version drops the table and recreates it
 * empty.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which deletes every stored story.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "InBrief3.db";

    public static final String TABLE_NAME = "NewsTbl";
    /**
     * Declared INTEGER PRIMARY KEY, so two stories with the same id cannot both be stored.
     */
    public static final String Column_id = "id";
    public static final String Column_title = "title";
    public static final String Column_description= "description";
    public static final String Column_imageurl = "imageurl";
    public static final String Column_postedby = "postedby";
    public static final String Column_postdate = "postdate";
    public static final String Column_fullviewurl = "fullviewurl";
    public static final String Column_fullviewsource = "fullviewsource";
    public static final String Column_f1 = "f1";
    public static final String Column_f2 = "f2";
    public static final String Column_f3 = "f3";
    public static final String Column_f4 = "f4";
    public static final String Column_f5 = "f5";
    public static final String Column_f6 = "f6";
    public static final String Column_f7 = "f7";
    public static final String Column_f8 = "f8";
    public static final String Column_f9 = "f9";
    public static final String Column_isfavorite = "isfavorite";
    public static final String Column_iswatchlater = "iswatchlater";
    public static final String Column_isviewlater = "isviewlater";

    public DbHandler(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The order of columns here fixes the cursor indexes 0 to 19 that every reader below uses;
        // adding or moving a column means updating every getString(index) call.
        String CREATE_NEWS_TABLE =
                "Create TABLE IF NOT EXISTS "+ TABLE_NAME+"("
                        +Column_id+" INTEGER PRIMARY KEY,"
                        +Column_title +" TEXT, "
                        +Column_description +" TEXT, "
                        +Column_imageurl +" TEXT, "
                        +Column_postedby +" TEXT, "
                        +Column_postdate +" TEXT, "
                        +Column_fullviewurl +" TEXT, "
                        +Column_fullviewsource +" TEXT, "
                        +Column_f1 +" INTEGER, "
                        +Column_f2 +" INTEGER, "
                        +Column_f3 +" INTEGER, "
                        +Column_f4 +" INTEGER, "
                        +Column_f5 +" INTEGER, "
                        +Column_f6 +" INTEGER, "
                        +Column_f7 +" INTEGER, "
                        +Column_f8 +" INTEGER, "
                        +Column_f9 +" INTEGER, "
                        +Column_isfavorite +" INTEGER, "
                        +Column_iswatchlater +" INTEGER, "
                        +Column_isviewlater +" INTEGER);";

        db.execSQL(CREATE_NEWS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Drops the stored data rather than migrating it, then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    public void saveNews(ClassNews news)
    {
        ContentValues values = new ContentValues();

        // Every value is put as a string; SQLite's INTEGER affinity turns numeric text such as "7"
        // back into an integer. A null text field becomes the four-letter text null through the
        // string concatenation.
        values.put(Column_id,""+news.getId());
        values.put(Column_title,""+news.getTitle());
        values.put(Column_description,""+news.getDescription());
        values.put(Column_imageurl,""+news.getImageurl());
        values.put(Column_postedby,""+news.getPostedby());
        values.put(Column_postdate,""+news.getPostdate());
        values.put(Column_fullviewurl,""+news.getFullviewurl());
        values.put(Column_fullviewsource,""+news.getFullviewsource());
        values.put(Column_f1,""+news.getF1());
        values.put(Column_f2,""+news.getF2());
        values.put(Column_f3,""+news.getF3());
        values.put(Column_f4,""+news.getF4());
        values.put(Column_f5,""+news.getF5());
        values.put(Column_f6,""+news.getF6());
        values.put(Column_f7,""+news.getF7());
        values.put(Column_f8,""+news.getF8());
        values.put(Column_f9,""+news.getF9());
        values.put(Column_isfavorite,""+news.getIsfavorite());
        values.put(Column_iswatchlater,""+news.getIswatchlater());
        values.put(Column_isviewlater,""+news.getIsviewlater());

        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so saving
        // an id that already exists leaves the old row unchanged and raises nothing.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }
    public List<ClassNews> getAllNews() {
        // Newest first, assuming larger ids are newer; an empty table gives an empty list because
        // moveToFirst returns false.
        String selectQuery = "SELECT  * FROM NewsTbl order by "+Column_id+" desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ClassNews> newsList = new ArrayList<ClassNews>();
        if (cursor.moveToFirst()) {
            do {
                ClassNews list = new ClassNews();
                // Integer columns are read as text and parsed; a NULL in any of them makes
                // getString return null and parseInt throw NumberFormatException.
                list.setId(Integer.parseInt(cursor.getString(0)));
                list.setTitle(cursor.getString(1));
                list.setDescription(cursor.getString(2));
                list.setImageurl(cursor.getString(3));
                list.setPostedby(cursor.getString(4));
                list.setPostdate(cursor.getString(5));
                list.setFullviewurl(cursor.getString(6));
                list.setFullviewsource(cursor.getString(7));
                list.setF1(Integer.parseInt(cursor.getString(8)));
                list.setF2(Integer.parseInt(cursor.getString(9)));
                list.setF3(Integer.parseInt(cursor.getString(10)));
                list.setF4(Integer.parseInt(cursor.getString(11)));
                list.setF5(Integer.parseInt(cursor.getString(12)));
                list.setF6(Integer.parseInt(cursor.getString(13)));
                list.setF7(Integer.parseInt(cursor.getString(14)));
                list.setF8(Integer.parseInt(cursor.getString(15)));
                list.setF9(Integer.parseInt(cursor.getString(16)));
                list.setIsfavorite(Integer.parseInt(cursor.getString(17)));
                list.setIswatchlater(Integer.parseInt(cursor.getString(18)));
                list.setIsviewlater(Integer.parseInt(cursor.getString(19)));
                newsList.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return newsList;
    }

    /**
     * Returns the largest id among rows matching cat, which is pasted in as a raw SQL condition;
     * for example cat "f2=1" runs SELECT MAX(id) ... where f2=1. MAX always yields one row, and
     * when nothing matches it is NULL, which getInt reads as 0.
     */
    public int getCountById(String cat) {
        String countQuery = "SELECT MAX("+Column_id+") AS max_id FROM " + TABLE_NAME+" where "+cat;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count=0;
        if (cursor.moveToFirst()) {
            do {
                count=cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }

    public List<ClassNews> getNewsForNotification(int maxid) {
        // Returns stories whose id is at most maxid, newest first; with maxid 50 and stored ids
        // 48, 50 and 52 the list is 50 then 48.
        String selectQuery = "SELECT  * FROM NewsTbl where "+Column_id+"<="+maxid+" ORDER by id Desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ClassNews> newsList = new ArrayList<ClassNews>();
        if (cursor.moveToFirst()) {
            do {
                ClassNews list = new ClassNews();
                list.setId(Integer.parseInt(cursor.getString(0)));
                list.setTitle(cursor.getString(1));
                list.setDescription(cursor.getString(2));
                list.setImageurl(cursor.getString(3));
                list.setPostedby(cursor.getString(4));
                list.setPostdate(cursor.getString(5));
                list.setFullviewurl(cursor.getString(6));
                list.setFullviewsource(cursor.getString(7));
                list.setF1(Integer.parseInt(cursor.getString(8)));
                list.setF2(Integer.parseInt(cursor.getString(9)));
                list.setF3(Integer.parseInt(cursor.getString(10)));
                list.setF4(Integer.parseInt(cursor.getString(11)));
                list.setF5(Integer.parseInt(cursor.getString(12)));
                list.setF6(Integer.parseInt(cursor.getString(13)));
                list.setF7(Integer.parseInt(cursor.getString(14)));
                list.setF8(Integer.parseInt(cursor.getString(15)));
                list.setF9(Integer.parseInt(cursor.getString(16)));

                list.setIsfavorite(Integer.parseInt(cursor.getString(17)));
                list.setIswatchlater(Integer.parseInt(cursor.getString(18)));
                list.setIsviewlater(Integer.parseInt(cursor.getString(19)));

                newsList.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return newsList;
    }
    public List<ClassNews> getFavorites() {
        // Only rows whose isfavorite is exactly 1, newest first.
        String selectQuery = "SELECT  * FROM NewsTbl where "+Column_isfavorite+"=1"+" order by "+Column_id+" desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ClassNews> newsList = new ArrayList<ClassNews>();
        if (cursor.moveToFirst()) {
            do {
                ClassNews list = new ClassNews();
                list.setId(Integer.parseInt(cursor.getString(0)));
                list.setTitle(cursor.getString(1));
                list.setDescription(cursor.getString(2));
                list.setImageurl(cursor.getString(3));
                list.setPostedby(cursor.getString(4));
                list.setPostdate(cursor.getString(5));
                list.setFullviewurl(cursor.getString(6));
                list.setFullviewsource(cursor.getString(7));
                list.setF1(Integer.parseInt(cursor.getString(8)));
                list.setF2(Integer.parseInt(cursor.getString(9)));
                list.setF3(Integer.parseInt(cursor.getString(10)));
                list.setF4(Integer.parseInt(cursor.getString(11)));
                list.setF5(Integer.parseInt(cursor.getString(12)));
                list.setF6(Integer.parseInt(cursor.getString(13)));
                list.setF7(Integer.parseInt(cursor.getString(14)));
                list.setF8(Integer.parseInt(cursor.getString(15)));
                list.setF9(Integer.parseInt(cursor.getString(16)));
                list.setIsfavorite(Integer.parseInt(cursor.getString(17)));
                list.setIswatchlater(Integer.parseInt(cursor.getString(18)));
                list.setIsviewlater(Integer.parseInt(cursor.getString(19)));
                newsList.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return newsList;
    }


    public List<ClassNews> getCategory(String cat) {
        // cat must be a complete WHERE condition such as "f3=1"; it is inserted as written, before
        // the ordering clause.
        String selectQuery = "SELECT  * FROM NewsTbl where "+cat+" order by "+Column_id+" desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ClassNews> newsList = new ArrayList<ClassNews>();
        if (cursor.moveToFirst()) {
            do {
                ClassNews list = new ClassNews();
                list.setId(Integer.parseInt(cursor.getString(0)));
                list.setTitle(cursor.getString(1));
                list.setDescription(cursor.getString(2));
                list.setImageurl(cursor.getString(3));
                list.setPostedby(cursor.getString(4));
                list.setPostdate(cursor.getString(5));
                list.setFullviewurl(cursor.getString(6));
                list.setFullviewsource(cursor.getString(7));
                list.setF1(Integer.parseInt(cursor.getString(8)));
                list.setF2(Integer.parseInt(cursor.getString(9)));
                list.setF3(Integer.parseInt(cursor.getString(10)));
                list.setF4(Integer.parseInt(cursor.getString(11)));
                list.setF5(Integer.parseInt(cursor.getString(12)));
                list.setF6(Integer.parseInt(cursor.getString(13)));
                list.setF7(Integer.parseInt(cursor.getString(14)));
                list.setF8(Integer.parseInt(cursor.getString(15)));
                list.setF9(Integer.parseInt(cursor.getString(16)));

                list.setIsfavorite(Integer.parseInt(cursor.getString(17)));
                list.setIswatchlater(Integer.parseInt(cursor.getString(18)));
                list.setIsviewlater(Integer.parseInt(cursor.getString(19)));

                newsList.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return newsList;
    }
    /**
     * Returns 0 on an empty table, because MAX over no rows is NULL and getInt reads NULL as 0.
     */
    public int getMaxId() {
        String countQuery = "SELECT MAX("+Column_id+") AS max_id FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count=0;
        if (cursor.moveToFirst()) {
            do {
                count=cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }
    public void updateToFav(Integer id) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Column_isfavorite,"1");
        // A row is matched by id; an id with no row updates nothing and reports no error.
        database.update(TABLE_NAME, values, Column_id+ " = " + id, null);

        database.close();
    }
    public void updateToFavTozero(Integer id) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Clears the flag, so the row drops out of getFavorites.
        values.put(Column_isfavorite,"0");
        database.update(TABLE_NAME, values, Column_id+ " = " + id, null);

        database.close();
    }


    public int getCount() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Counts by building a cursor over every row; getTotalCount below does the same.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public int selectLastNewsId() {

        int newsId = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        // Same result as getMaxId, including 0 for an empty table.
        String selectQuery = "SELECT MAX("+DbHandler.Column_id+")  FROM " + DbHandler.TABLE_NAME;

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                newsId = cursor.getInt(0);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return newsId;
    }
    public int getTotalCount() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

}
