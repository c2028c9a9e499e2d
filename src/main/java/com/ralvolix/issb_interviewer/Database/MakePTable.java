package com.ralvolix.issb_interviewer.Database;

import android.content.Context;

import com.ralvolix.issb_interviewer.R;

/**
 * Fills the Psychologist question table from R.array.p_questions, as MakeDPTable does its own.
 */
public class MakePTable extends MakeDPTable {

    public MakePTable(Context context, String table, String version) {
        super(context, table, version, R.array.p_questions);
    }
}
