package com.ralvolix.issb_interviewer.Database;

import android.content.Context;

import com.ralvolix.issb_interviewer.R;

/**
 * Fills the Deputy President question table from R.array.dp_questions, each row visible and
 * numbered in qset from 1, then writes the version row.
 */
public class MakeDPTable {

    public MakeDPTable(Context context, String table, String version) {
        this(context, table, version, R.array.dp_questions);
    }

    MakeDPTable(Context context, String table, String version, int questionsId) {
        InterviewerDatabase db = new InterviewerDatabase(context);
        String[] questions = context.getResources().getStringArray(questionsId);
        for (int i = 0; i < questions.length; i++) {
            db.addInterviewData(questions[i], "", "yes", String.valueOf(i + 1), table);
        }
        db.addVersionData(version, db.getDBVersion());
    }
}
