/*
 * Runs the app's main screen: a two-column grid whose item tags 0 to 3 open the interview, tips
 * and history screens, plus a banner ad, a rate prompt and a quit dialog on back. onCreate sets up
 * the views, asks for runtime permissions, reads the app's versionName and then calls loading().
 * loading() checks the question database against that version on a worker thread while a progress
 * dialog is shown. The static ioq, ios and index strings are intent extra keys that PlayInterview
 * reads back.
 */
package com.ralvolix.issb_interviewer;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralvolix.issb_interviewer.Database.InterviewerDatabase;
import com.ralvolix.issb_interviewer.Database.MakeDPTable;
import com.ralvolix.issb_interviewer.Database.MakePTable;
import com.ralvolix.issb_interviewer.Utils.GridItemDecoration;
import com.ralvolix.issb_interviewer.Utils.InternetAvailability;
import com.ralvolix.issb_interviewer.Utils.InterstitialAdClass;
import com.ralvolix.issb_interviewer.Utils.RateThisApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainDashBoardActivity extends AppCompatActivity implements AdapterMainDash.OnItemClickListener {

    /**
     * The activity itself is captured when the object is built; loading() passes it to the
     * database and to both table builders.
     */
    Context context = this;
    private Toolbar toolbar;
    private RecyclerView m_recycler;
    private AdapterMainDash adapterMainDash;
    ProgressDialog bar;

    ArrayList<String> IOq = null;
    ArrayList<String> IOs = null;
    /**
     * Holds the result of the last connectivity check made in onItemClick.
     */
    boolean netCheck = false;

    /**
     * Intent extra keys shared with PlayInterview, which reads the question text under ioq, the
     * file path under ios and the index under index.
     */
    public static String ioq = "ioq", ios = "ios", ioIndex = "index";
    InterviewerDatabase db;
    MakePTable makePTable;
    MakeDPTable makeDPTable;
    /**
     * Filled in onCreate from versionName; it stays null when the package lookup fails, and
     * loading() then sees the stored version as different, because equals(null) is false.
     */
    String version;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dashboard);
        initToolbar();
        banner_Ad();

//      rate this app
        RateThisApp.init(new RateThisApp.Config(1, 3));
        RateThisApp.showRateDialogIfNeeded(this);

        try {
            // This runs on every creation, and the answers come back in onRequestPermissionsResult
            // under REQUEST_CODE_PERMISSION. myPermission is set by an instance field initializer,
            // so it is already filled here even though it is declared further down.
            ActivityCompat.requestPermissions(this, myPermission, REQUEST_CODE_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In a new activity instance the field starts as null, so an adapter is made here.
        if (adapterMainDash == null) {
            adapterMainDash = new AdapterMainDash(getApplicationContext());
        }

        m_recycler = (RecyclerView) findViewById(R.id.listMenu);
        // Two columns; because canScrollVertically returns false, the grid cannot scroll, and
        // items below the visible area cannot be reached.
        m_recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        m_recycler.setHasFixedSize(true);
        m_recycler.addItemDecoration(new GridItemDecoration(2, 0, 1, true, getApplicationContext()));
        m_recycler.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL));
        // Item clicks come back to this activity through onItemClick.
        adapterMainDash.setClickListener(this);
        m_recycler.setAdapter(adapterMainDash);
        adapterMainDash.notifyDataSetChanged();

//        version code
        try {
            // This must be read before loading(), whose worker compares it with the version stored
            // in the database.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("version is ", version);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        getAssets();
        loading();
    }


    /**
     * The database is checked on a background thread. It is deleted when its version row is
     * missing or differs from versionName. Then each empty question table is filled.
     */
    private void loading() {
        db = new InterviewerDatabase(context);
        // bar is assigned before the thread starts, so the worker sees a non-null dialog. It stays
        // up, and keeps the screens closed, until the tables are filled.
        bar = ProgressDialog.show(MainDashBoardActivity.this, "Please wait",
                "Long operation starts...", true);

        // The version check and the table building run off the main thread, so the UI thread is
        // not blocked while they work.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // setMessage changes the dialog's views, so it is posted to the main
                        // thread instead of being called from this worker.
                        bar.setMessage("Loading...");
                    }
                });
                // A count above zero on the version table means a version row exists; its stored
                // value is then compared with versionName, so a stored "1.2" against an app at
                // "1.3" deletes the database file.
                if (db.getContactsCount(db.getDBVersion()) > 0) {
                    String dbVersion = db.getVersionDb(db.getDBVersion());
                    Log.e("db Version : ", dbVersion + " app version : " + version);
                    if (!dbVersion.equals(version)) {
                        Log.e("db Version : ", dbVersion + " app version : " + version);
                        // The open handle is closed before deleteDatabase removes the file.
                        db.dbClose();
                        deleteDatabase(db.getDBName());

                    }
                } else {
                    // With no version row, the database file is removed in the same way as on a
                    // version mismatch.
                    Log.e("dbv not exist ", "delete and recreating");
                    db.dbClose();
                    deleteDatabase(db.getDBName());

                }

                // Each empty table is filled. When the P table has rows, the database is closed.
                if (!(db.getContactsCount(db.getDPTable()) > 0)) {

                    makeDPTable = new MakeDPTable(context, db.getDPTable(), version);
                }
                if (!(db.getContactsCount(db.getPTable()) > 0)) {
                    makePTable = new MakePTable(context, db.getPTable(), version);
                } else {
                    db.dbClose();
                }
                // dismiss() may be called from any thread: it is carried out on the main thread.
                bar.dismiss();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view) {
        // getTag returns Object, and this cast needs an Integer; a null tag or a tag of any other
        // type throws here.
        switch ((int) view.getTag()) {
            case 0:
                Intent deputydp = new Intent(view.getContext(), DeputyPresidentInterview.class);
                startActivity(deputydp);
                break;
            case 1:
                Intent psycho = new Intent(view.getContext(), PsychologyInterview.class);
                startActivity(psycho);
                break;
            case 2:
                Intent tips = new Intent(view.getContext(), InterviewTips.class);
                startActivity(tips);
                break;
            case 3:
                // Only the history entry checks connectivity first; with no connection it shows a
                // toast and opens no screen.
                netCheck = InternetAvailability.isInternetOn(getApplicationContext());
                if (netCheck) {
                    Intent show = new Intent(getApplicationContext(), InterviewsHistory.class);
                    startActivity(show);
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry First Connect with Internet to view your Interview History", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_main_dash);
        setSupportActionBar(toolbar);
        // A translucent status bar is set only on API 21 and above, so the layout draws behind the
        // status bar there.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // setSupportActionBar just above makes getSupportActionBar return this toolbar, so the
        // title is set on it.
        getSupportActionBar().setTitle("ISSB Interviewer");
    }

    @Override
    public void onBackPressed() {
        // A new interstitial is requested, and one is shown only if it already reports as loaded;
        // the quit dialog opens in both cases.
        InterstitialAdClass.requestNewInterstitial();
        if (InterstitialAdClass.mInterstitialAd.isLoaded()) {
            InterstitialAdClass.mInterstitialAd.show();
            quit_dialog();
        } else
            quit_dialog();
    }


    /**
     * The dialog can be cancelled, so back or a touch outside it closes it and leaves the app
     * running. "Yes" calls moveTaskToBack(true), which sends the whole task to the background
     * without finishing this activity.
     */
    public void quit_dialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setTitle("Quit");
        builder1.setMessage("Are you want to quit the app");
        builder1.setCancelable(true);
        builder1.setNegativeButton("More Apps",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the opened page out of the back stack; NEW_DOCUMENT
                        // together with MULTIPLE_TASK opens it as a separate task.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the flagged intent, the same link is tried again
                            // as a plain VIEW intent without those flags; a second
                            // ActivityNotFoundException is not caught.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                        }
                    }
                });
        builder1.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        moveTaskToBack(true);
                    }
                });

        AlertDialog dialog1 = builder1.create();
        dialog1.show();

    }


    //ads
    AdView mAdView;

    public void banner_Ad() {
        //banner ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // On load the banner is shown; on failure it is set to GONE, so an ad that failed takes no
        // space in the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This must match the code passed to requestPermissions in onCreate, because
     * onRequestPermissionsResult acts only on this value.
     */
    private static final int REQUEST_CODE_PERMISSION = 11;
    //Permission code
    String[] myPermission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.VIBRATE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code leaves the switch without doing anything.
        switch (requestCode) {

            case REQUEST_CODE_PERMISSION:

                // stops at the first granted result; each denied one before it finishes the activity
                for (int result : grantResults) {
                    // grantResults follows the order of myPermission, so WRITE_EXTERNAL_STORAGE is
                    // checked first. An empty array, which the platform returns when the request
                    // is interrupted, finishes nothing.
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    finish();
                }


                break;

        }


    }
}
