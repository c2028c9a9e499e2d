/*
 * Reads the question, sol and qset columns of a table's shown rows through three separate getData
 * calls and keeps a copy of each list; callers pair entries across the three lists by position.
 */
package com.ralvolix.issb_interviewer.Database;

import android.content.Context;

import java.util.ArrayList;

public class ReadDataBase {
    ArrayList<String> q,s,index;
    public ReadDataBase(Context context,String TableName){
        InterviewerDatabase db=new InterviewerDatabase(context);

        q=(ArrayList<String>)db.getData(TableName,"question").clone();s=(ArrayList<String>)db.getData(TableName,"sol").clone();
        index=(ArrayList<String>)db.getData(TableName,"qset").clone();
    }

    public ArrayList<String> getQ(){
        return q;
    }
    public ArrayList<String> getS(){
        return s;
    }
    public ArrayList<String>  getIndex(){return index;}
}
