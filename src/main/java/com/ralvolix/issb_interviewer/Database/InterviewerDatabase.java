/*
 * Stores interview questions, answer entries and their qset and show values in a local SQLite
 * database, plus a table of version strings. onCreate makes five tables with the same id,
 * question, sol, qset and show columns and one dbV table with only id and version. Callers pick a
 * table by passing its name as a string. Each data method gets its own database handle for one
 * insert, query, update or delete. Rows are grouped by qset: updateShow and delete match on it,
 * while getData returns only rows whose show column is yes.
 */
package com.ralvolix.issb_interviewer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class InterviewerDatabase extends SQLiteOpenHelper{
    /**
     * SQLiteOpenHelper compares this with the schema version stored in the database file; raising
     * it makes an existing install run onUpgrade, not onCreate.
     */
    private static final int DATABASE_VERSION=2;
    private static final String DATABASE_NAME="issbInterviewdb";
    private static final String TABLE_HISTORY="history";
    private static final String TABLE_USER="user";
    private static final String KEY_ID="id";
    private static final String KEY_q="question";
    private static final String KEY_sol="sol";
    /**
     * getData returns only rows whose value here is the text yes; updateShow sets it for a whole
     * qset.
     */
    private static final String KEY_SHOW="show";
    /**
     * Group key shared by related rows; updateShow and delete select rows on it.
     */
    private static final String KEY_SET="qset";
    private static final String TABLE_DP="dpinterview";
    private static final String TABLE_P="pinterview";
    private static final String TABLE_Db_version="dbV";
    private static final String Key_version="version";
    int qid=0;
    ArrayList<String> addata=new ArrayList<String>();
    int i1=0;

    Random random;
    final int min=4;
    final int max=100;
    Random r=new Random();



    public InterviewerDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already holds some of the tables. The
        // two history tables are named by appending history to the interview table names, giving
        // dpinterviewhistory and pinterviewhistory, the names the history fragments pass in.
        String CREATE_dipinterview_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_DP+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_q+" TEXT,"+KEY_sol+" TEXT,"+KEY_SET+" TEXT,"+KEY_SHOW+" TEXT"+")";
        String CREATE_piinterview_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_P+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_q+" TEXT,"+KEY_sol+" TEXT,"+KEY_SET+" TEXT,"+KEY_SHOW+" TEXT"+")";
        String CREATE_DHistory_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_DP+"history"+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_q+" TEXT,"+KEY_sol+" TEXT,"+KEY_SET+" TEXT,"+KEY_SHOW+" TEXT"+")";
        String CREATE_PHistory_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_P+"history"+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_q+" TEXT,"+KEY_sol+" TEXT,"+KEY_SET+" TEXT,"+KEY_SHOW+" TEXT"+")";
        String CREATE_User_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_USER+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_q+" TEXT,"+KEY_sol+" TEXT,"+KEY_SET+" TEXT,"+KEY_SHOW+" TEXT"+")";
        String CREATE_dbv_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_Db_version+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+Key_version+" TEXT"+")";
        db.execSQL(CREATE_dipinterview_TABLE);
        db.execSQL(CREATE_piinterview_TABLE);
        db.execSQL(CREATE_DHistory_TABLE);
        db.execSQL(CREATE_PHistory_TABLE);
        db.execSQL(CREATE_User_TABLE);
        db.execSQL(CREATE_dbv_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Inserts one row with the four given values into the named table; id comes from
     * AUTOINCREMENT, and the row id that insert returns is not passed back.
     */
    public void addData(String q,String s,String show,String set,String TABLE_NAME){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_q, q);
        values.put(KEY_sol, s);
        values.put(KEY_SHOW, show);
        values.put(KEY_SET, set);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Same insert as addData, column for column.
     */
    public void addInterviewData(String q,String s,String show,String set,String TABLE_NAME){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_q, q);
        values.put(KEY_sol, s);
        values.put(KEY_SHOW, show);
        values.put(KEY_SET, set);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }
    /**
     * Each call appends a new dbV row rather than replacing the old one, so getVersionDb reads
     * only the first row its query yields.
     */
    public void addVersionData(String vNum,String TABLE_NAME){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(Key_version, vNum);
        Log.e("writing version number : ", vNum);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Returns id, question, sol and show of the row with this id, in that order; qset is not read.
     */
    ArrayList<String> getDataWhereIdIs(int id,String TableName){
        SQLiteDatabase db=this.getReadableDatabase();
        String[] columns={
                KEY_ID,
                KEY_q,
                KEY_sol,
                KEY_SHOW
        };
        Cursor cursor=db.query(TableName, columns, KEY_ID+ "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        ArrayList<String> data=new ArrayList<String>();
        // The list stays empty when no row has this id.
        if(cursor.moveToFirst()){
            data.add(cursor.getString(0));
            data.add(cursor.getString(1));
            data.add(cursor.getString(2));
            data.add(cursor.getString(3));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads one column from every row of the table whose show value is yes, one string per row,
     * and returns an empty list when none match. The table and column names are joined into the
     * SQL text, so they must be names that exist in this schema.
     */
    public ArrayList<String> getData(String tableName,String columnName){
        ArrayList<String> data=new ArrayList<String>();
        String selectQuery="SELECT "+
                columnName+
                " FROM "+tableName+" WHERE "+KEY_SHOW+"="+"'"+"yes"+"'"+" ";
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if(cursor.moveToFirst()){
            do{
                data.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }
    /**
     * Sets show on every row whose qset equals setNo and returns how many rows changed, which is 0
     * when none match.
     */
    public int updateShow(String tableName,String showValue,String setNo){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_SHOW, showValue);

        return db.update(tableName,values,KEY_SET+" = ?",new String[]{setNo});
    }
    // Rows are matched by their qset value, not by the id column
    public void delete(String id,String tablName){
        SQLiteDatabase db=this.getWritableDatabase();
        // All rows sharing the qset are removed, so one call can delete several rows.
        db.delete(tablName, KEY_SET+" = ?",new String[]{id});
        db.close();
    }


    /**
     * Counts rows by loading the whole table into a cursor. Any exception, such as one for an
     * unknown table name, is caught and the count stays 0.
     */
    public int getContactsCount(String TABLE_Name) {
        int i=0;
        try{
            String countQuery = "SELECT  * FROM " + TABLE_Name;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            i=cursor.getCount();
            cursor.close();
        }catch(Exception e){
            e.getStackTrace();

        }
        return i;

    }

    /**
     * Returns the version column of the first row the query yields, or the text -1 when the table
     * has no rows.
     */
    public String getVersionDb(String TABLE_Name) {
        String countQuery = "SELECT "+Key_version+"  FROM " + TABLE_Name;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int i=cursor.getCount();
        String gv="-1";
        if(i>0){
            if (cursor.moveToFirst()) {
                Log.e("number of rows ", i + "");
                gv=cursor.getString(0);
            }
        }
        cursor.close();
        return gv;
    }
    public String getUserTable(){
        return TABLE_USER;
    }
    public String getHistoryTable(){
        return TABLE_HISTORY;
    }
    public String getDPTable(){
        return TABLE_DP;
    }
    public String getPTable(){
        return TABLE_P;
    }
    public String getDBName(){
        return DATABASE_NAME;
    }
    /**
     * Gives the name of the version table, not the DATABASE_VERSION number.
     */
    public String getDBVersion(){
        return TABLE_Db_version;
    }
    /**
     * Closes whatever database this helper holds open.
     */
    public void dbClose(){
        this.close();
    }


}
