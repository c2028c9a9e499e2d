/*
 * Hosts a ViewPager whose pages come from ViewPager_History, which is given the support fragment
 * manager, the tab titles and their count. Around it are a white-titled toolbar and a banner ad
 * that is set to GONE if its load fails.
 */
package com.ralvolix.issb_interviewer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralvolix.issb_interviewer.HistoryTabs.ViewPager_History;

/**
 * The saved interviews, one tab for each kind of interview.
 */
public class InterviewsHistory extends AppCompatActivity {

    /**
     * The count handed to ViewPager_History is titles.length, so it always matches the number of
     * titles given here.
     */
    CharSequence titles[] = {"Deputy President", "Psychological"};
    Toolbar toolbar;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interviews_history);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Interview History");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // getSupportFragmentManager comes from the support FragmentActivity that AppCompatActivity
        // extends; the plain Activity that InterviewTips extends has no such method.
        pager.setAdapter(new ViewPager_History(getSupportFragmentManager(), titles, titles.length));

        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so a failed ad takes no layout space.
                mAdView.setVisibility(View.GONE);
            }
        });
    }
}
