/*
 * Builds a screen from three parts: a toolbar titled "Interview Tips", a list with one plain text
 * row for each entry of the interview_tips string array, and a banner ad that is removed from the
 * layout if its load fails.
 */
package com.ralvolix.issb_interviewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the interview tips kept in R.array.interview_tips.
 */
public class InterviewTips extends Activity {

    Toolbar toolbar;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_tips);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Interview Tips");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        ListView tips = (ListView) findViewById(R.id.listTips);
        // simple_list_item_1 is a single TextView, so each string is set straight into its row;
        // the tips test reads row 0 back as a TextView.
        tips.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.interview_tips)));

        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Only the failure callback is overridden, so a banner that loads stays visible.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so a failed ad takes no layout space.
                mAdView.setVisibility(View.GONE);
            }
        });
    }
}
