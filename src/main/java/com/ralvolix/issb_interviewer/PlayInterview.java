/*
 * Plays back one recorded interview. The question text and the file path arrive as intent extras
 * under MainDashBoardActivity's ioq and ios keys, the file is set on a VideoView with a
 * MediaController, and the play button starts it. A GestureDetector, fed from dispatchTouchEvent,
 * calls playinterview again on horizontal flings. The screen also loads a banner ad, may show an
 * interstitial as it opens, and offers share, rate and exit from a toolbar menu. Back opens the
 * dashboard again.
 */
package com.ralvolix.issb_interviewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralvolix.issb_interviewer.Utils.InterstitialAdClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class PlayInterview extends Activity implements GestureDetector.OnGestureListener {

    Context context = this;
    MediaController controller = null;
    MediaPlayer mediaPlayer;
    Button playbtn;
    TextView ioqText;
    VideoView videoView;
    /**
     * Created in onCreate; dispatchTouchEvent passes every touch to it, so it must exist before
     * the first touch arrives.
     */
    private GestureDetector gd = null;
    /**
     * Starts at 0 and chooses the branch in playinterview; only the first branch increases it.
     */
    int index = 0;
    ArrayList<String> ioIndex = null;
    ArrayList<String> ioq = null;
    ArrayList<String> ios = null;
    String qindex = null, interviewnum = null, filename = null, tag = "history show ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_interview);
        // Ads runs first, so an interstitial that is already loaded covers this screen as it
        // opens.
        Ads();
        init_toolbar();
        banner_Ad();
        Intent read = getIntent();
        Log.e(tag, "dp_incr history ");
        ioqText = (TextView) findViewById(R.id.showIOq);
        // Extras that are missing from the intent come back as null. When the ios extra is
        // missing, filename is null, and playinterview throws on it.
        qindex = read.getStringExtra(MainDashBoardActivity.ioIndex);
        interviewnum = read.getStringExtra(MainDashBoardActivity.ioq);
        filename = read.getStringExtra(MainDashBoardActivity.ios);
        // In this class the player is used only by isMediaFileOk and released in onDestroy;
        // playback itself goes through the VideoView.
        mediaPlayer = new MediaPlayer();
        gd = new GestureDetector(context, this);
        Log.e(tag, "dp_incr history 0 ");
        videoView = (VideoView) findViewById(R.id.videoView);

        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.audio_thumbnail);
        // The decoded drawable is drawn as the background of the video view.
        videoView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        playbtn = (Button) findViewById(R.id.btnplay);
        controller = new MediaController(context);
        // The anchor sets where the controller bar appears, and attaching the controller gives the
        // user pause and seek controls.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        // Called only after videoView, controller and ioqText exist, since it sets text and the
        // video URI on them.
        playinterview();
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                    }
                });
                videoView.requestFocus();
                // Plays whatever URI playinterview set on the view; if no file was set, nothing
                // plays.
                videoView.start();

            }
        });
    }


    public void playinterview() {
        // Index above 0 sets the file and advances the index, 0 sets the file without advancing,
        // and a negative index shows the empty-record message. With the starting value of 0, the
        // middle branch runs.
        if (index > 0) {
            ioqText.setText(interviewnum);
            Uri file = Uri.parse(filename);
            Log.e("show file ", filename);
            File fs = new File(filename);

            // If the file does not exist, a toast is shown and the VideoView keeps its previous
            // source.
            if (fs.exists()) {
                videoView.setVideoURI(file);
                index++;
            } else {
                Toast.makeText(getApplicationContext(), "File Not Exist", Toast.LENGTH_LONG).show();
            }
        }


        else if (index == 0) {
            ioqText.setText(interviewnum);
            Uri file = Uri.parse(filename);
            Log.e("show file ", filename);
            File fs = new File(filename);

            if (fs.exists()) {
                videoView.setVideoURI(file);
            } else {
                Toast.makeText(getApplicationContext(), "File Not Exist" + filename, Toast.LENGTH_LONG).show();
            }

        } else {
            ioqText.setText("Interview Record is empty ....");
        }
    }


    Toolbar toolbar;

    public void init_toolbar() {

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

//set toolbar and its properties
        toolbar.setTitle("Interview Play");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Menu items are routed by id; an id not matched below returns false, so the event is not
        // consumed.
        toolbar.inflateMenu(R.menu.menu_main);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean eventConsumed = true;
                switch (item.getItemId()) {
                    case R.id.action_exit:
                        setUpButtonExit();
                        break;
                    case R.id.action_rate:
                        setUpButtonRate();
                        break;
                    case R.id.action_share:
                        setUpButtonShare();
                        break;
                    default:
                        eventConsumed = false;
                }
                return eventConsumed;
            }
        });

    }

    public void setUpButtonShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App with Friends");
        String shareMessage = "Listen your Interview with this app to prepare for the real one. Download from any of the given links below " +
                "\nmarket://details?id=com.example.issb.interviewer" + "\nhttps://play.google.com/store/apps/details?id=com.example.issb.interviewer";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // The chooser lets the user pick the target app each time instead of using a default.
        startActivity(Intent.createChooser(shareIntent, "Share App"));
    }

    public void setUpButtonExit() {
        // System.exit ends the process immediately.
        System.exit(0);
        finish();
    }

    public void setUpButtonRate() {
        // The market: URI opens a store app; if none handles it, the catch falls back to the web
        // page for the same package name.
        Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + PlayInterview.this.getApplicationContext().getPackageName())));
        }


    }


    //method for gesture detector

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen goes to the detector first, so a fling reaches onFling.
        gd.onTouchEvent(ev);
        // The event still goes on to the views, so the detector watches touches without taking
        // them away from the screen.
        return super.dispatchTouchEvent(ev);
    }

    //OnGetsureListener Overriding methods
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Vertical moves are checked first, with a 50-pixel threshold. For a fling from (100,300)
        // to (20,280), dy is 20, so both vertical tests fail; dx is 80, so "left" is chosen and
        // the file is loaded again. When a diagonal fling passes both thresholds, it counts as
        // vertical.
        if (e1.getY() - e2.getY() > 50) {     // Bottom to top
            Log.e(" move ", "up");

        } else if (e2.getY() - e1.getY() > 50) {  // Top to bottom
            Log.e(" move ", "down");

        } else if (e1.getX() - e2.getX() > 50) {  // right to left
            Log.e(" move ", "left");
            playinterview();
        } else if (e2.getX() - e1.getX() > 50) {
            Log.e(" move ", "right");
            playinterview();
        } else {
            Log.e(" move ", "up");

        }
        // True is returned for every fling, whichever branch ran.
        return true;


    }

    /**
     * prepare() is synchronous, and the method returns true only when the reported duration is
     * above 1 ms. Any exception returns false, including the IllegalStateException from
     * setDataSource on a player that already has a source.
     */
    public boolean isMediaFileOk(String FullPathName) {
        try {
            mediaPlayer.setDataSource(FullPathName);
            mediaPlayer.prepare();
            if (mediaPlayer.getDuration() > 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    //ads
    AdView mAdView;

    public void banner_Ad() {
        //initialise bannerAd
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);

            }
        });
    }

    //interstial Ad
    public boolean Ads() {
        // Returns true only when the shared interstitial reported as loaded and show was called.
        boolean adShow = false;

        InterstitialAdClass.requestNewInterstitial();
        if (InterstitialAdClass.mInterstitialAd.isLoaded()) {
            InterstitialAdClass.mInterstitialAd.show();

            adShow = true;

        }
        return adShow;
    }

    @Override
    public void onBackPressed() {
        // This opens a fresh MainDashBoardActivity and closes this screen.
        Intent intent = new Intent(getApplicationContext(), MainDashBoardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player created in onCreate; it cannot be used after this call.
        mediaPlayer.release();
        super.onDestroy();
    }
}
