/*
 * Runs a spoken psychology interview. Questions loaded from the database's P table are shown and
 * read aloud by text-to-speech, while the microphone records the whole session to one 3GP file.
 * The first MIC or Next press sets up the single MediaRecorder and starts both it and the
 * chronometer. Next moves through the questions, first in order and then at random, and re-enters
 * the MIC handler through performClick to speak each one. Stop offers to save: play stops the
 * recorder, stores the file in the database and opens PlayInterview. The static counters p and
 * p_incr are saved in onPause and read back in onCreate.
 */
package com.ralvolix.issb_interviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolix.issb_interviewer.Database.InterviewerDatabase;
import com.ralvolix.issb_interviewer.Database.ReadDataBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

@SuppressLint("NewApi")
public class PsychologyInterview extends Activity implements TextToSpeech.OnInitListener {

    /**
     * Number put into the recording's name by getFileName; play raises it after each save so the
     * next session writes a new file.
     */
    static int p = 1;
    /**
     * Passed to PlayInterview as the index extra, taken before play raises it; it starts at 0 on a
     * first run.
     */
    static int p_incr = 0;

    TextView IOQ = null;
    TextView Note;
    ImageView btnSpeak, btnStop;
    /**
     * inc counts Next presses and caps the session at total; qid holds the last random question
     * index.
     */
    int qid = 0, inc = 0;
    /**
     * Bounds of the random pick in nextQuestion, both inclusive: nextInt(47) + 4 gives 4 to 50, so
     * the question list needs at least 51 entries.
     */
    final int min = 4;
    final int max = 50;
    Chronometer Tatstopwatch = null;
    TableRow info;

    ArrayList<String> ioQ;


    Context context = this;
    InterviewerDatabase db = null;
    String fileName;
    /* TTS - Text to Speech Engine implemented*/
    public TextToSpeech tts;
    /* Random Q*/
    Random random;
    int index = 0;
    int i = 0, j = 0;

    /**
     * Caps the number of questions per session and sizes done, which is indexed by i.
     */
    int total = 20;
    /**
     * Records which question index was shown at each step i; i reaches at most 19, so 20 slots
     * suffice.
     */
    int[] done;

    /* Audio record */
    boolean interviewStarted = false;
    boolean interviewStop = false;
    boolean Qfinish = false;

    /**
     * Intent extra keys read by PlayInterview: ioIndex carries p_incr, ioq the display name, ios
     * the file path.
     */
    public static String ioIndex = "index";
    public static String ioq = "ioq";
    public static String ios = "ios";

    /**
     * Collect, for this activity instance only, the database index and path of each interview
     * saved by play.
     */
    ArrayList<String> ioIndexArray = new ArrayList<>();
    ArrayList<String> ioS = new ArrayList<>();

    /* Audio record */
    private MediaRecorder mRecorder = null;
    private String mFileName;

    /* TTS language check result */
    private int result = 0;


    /**
     * Recordings folder under external storage; the leading dot hides it from most file browsers.
     */
    private String IssbInterviews = ".IssbTestRec";
    AudioManager am;
    /* Log tag */

    String tag = "Interview start page";


    /**
     * Offset added to the chronometer base; at 0 the display counts up from zero.
     */
    long timeWhenStopped = 0;

    /**
     * Display name of the current recording, such as "Psychology Interview 3", set by getFileName
     * and stored with the path.
     */
    String file = null;


    /*Tool bar added*/
    Toolbar toolbar;

    /* Ad Mob, adView*/
    AdView mAdView;
    /**
     * Preferences file that holds p under "Pkey" and p_incr under "Pkey1".
     */
    String Pref_Name = "fileindex";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate layout and keep the screen on
        LayoutInflater inflater = getLayoutInflater();

        View v = inflater.inflate(R.layout.activity_psychology_interview, null);
        v.setKeepScreenOn(true);
        setContentView(v);

        //Tool bar
        init_toolbar();
        //Ad mob


        banner_Ad();


        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        // The prefs file is the one onPause writes to.
        SharedPreferences settings = context.getSharedPreferences(Pref_Name, Context.MODE_PRIVATE);
        // With no saved values the defaults give a first file named "Psychology Interview 1" and
        // an index extra of "0".
        p = settings.getInt("Pkey", 1);
        p_incr = settings.getInt("Pkey1", 0);


        /* MediaRecorder object instantiated*/
        mRecorder = new MediaRecorder();
        index = 0;
        // Reset for every new activity, so each session starts at question 0.
        done = new int[total];
        // TTS object & ArrayList instantiated,database initilized
        tts = new TextToSpeech(PsychologyInterview.this, PsychologyInterview.this);
        db = new InterviewerDatabase(PsychologyInterview.this);


        // Reads the whole question list once; clone gives this activity its own list object, which
        // nextQuestion and the MIC handler index into.
        ReadDataBase rd = new ReadDataBase(context, new InterviewerDatabase(context).getPTable());
        ioQ = (ArrayList<String>) rd.getQ().clone();
        Log.e(tag, "2");


        IOQ = (TextView) findViewById(R.id.interviewQ);
        Note = (TextView) findViewById(R.id.txtnote);
        IOQ.setText(Html.fromHtml("<b>1.</b>To start dpinterview press MIC button<br>"
                + "<b>2.</b>To skip question press next button.<br><b>3.</b>To Stop "
                + "the dpinterview session press Stop button<br><b>4.</b>To see your recordings press the last List button <br> "));


        btnSpeak = (ImageView) findViewById(R.id.startButton);
        btnStop = (ImageView) findViewById(R.id.stopButton);

        Tatstopwatch = (Chronometer) findViewById(R.id.chronometer);


        Log.e(tag, "3");
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Raises the music stream, which text-to-speech plays on by default, to full
                // volume on every question.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

                // The recorder is set up only on the first question, whether MIC or Next asks it.
                // Later presses come through performClick and only speak the question.
                if (!interviewStarted) {
                    fileName = getFileName();


                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setOutputFile(fileName);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


                    // If prepare fails, start is still tried and its failure only logged; the
                    // session is still marked started. play's stop then throws, and nothing is
                    // saved.
                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        Log.e(tag, "prepare() failed");
                        Toast.makeText(getApplicationContext(),
                                "Not supported device for audio recording ... ",
                                Toast.LENGTH_SHORT).show();
                    }

                    try {
                        mRecorder.start();
                    } catch (Exception e1) {
                        Log.e(tag, "start() failed");
                    }


                    interviewStarted = true;


                    // setBase marks the chronometer's zero point.
                    Tatstopwatch.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                    Log.e(" stopwatch ", "start");
                    Tatstopwatch.start();// Tatstopwatch is your Chronometer
                    Log.e(" stpwtch ", "started");

                }
                Log.e(tag, "dpinterview started set flag ");


                // On a first MIC press index is 0, so question 0 is asked; if Next came first,
                // index is already 1.
                if (ioQ.size() > index) {

                    // i was raised by nextQuestion just before its performClick, so each step
                    // stores the index it asked.
                    done[i] = index;
                    IOQ.setText(ioQ.get(index));
                    IOQ.setTextSize(25);
                    startReading(ioQ.get(index));
                    // Swaps MIC for Stop, so the MIC handler is reached again only through Next's
                    // performClick.
                    btnSpeak.setVisibility(View.INVISIBLE);
                    btnStop.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Example: the first press sets inc 1 and index 1; from the second press on, index is random
     * in 4 to 50 and may repeat. At press 20 the else branch runs and sets inc back to 19, so
     * every later press lands there again.
     */
    public void nextQuestion(View view) {


        inc++;
        if (inc < total) {
            index++;
            if (inc >= 2) {
                random = new Random();
                qid = random.nextInt(max - min + 1) + min;
                index = qid;
            }
            IOQ.setText(ioQ.get(index));
            IOQ.setTextSize(25);
            i++;
            // Runs the MIC handler, which speaks the question and starts recording if this is the
            // first question.
            btnSpeak.performClick();

        } else {
            Toast.makeText(context, " Your Interview is Over)", Toast.LENGTH_SHORT).show();

            inc = total - 1;
        }
    }

    /* Asks whether to save the interview */
    public void stopInterview(View view) {

        // Yes saves through play; No leaves for the dashboard without saving the recording.
        final AlertDialog.Builder builder = new AlertDialog.Builder(PsychologyInterview.this, R.style.MyAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Save Interview");
        builder.setMessage("Are you want to Save this interview");
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), MainDashBoardActivity.class);
                startActivity(intent);
                // onDestroy stops and releases the recorder.
                finish();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                play();

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Stops recording, saves the entry and opens the player. If play runs a second time, mRecorder
     * is already null; the NullPointerException is a RuntimeException, so it lands in the catch
     * and shows the toast again.
     */
    public void play() {

        Log.e(tag, "calling show history 0 ");
        Tatstopwatch.stop();
        try {

            mRecorder.stop();
            mRecorder.release();
            // Set to null so onDestroy does not stop or release it a second time.
            mRecorder = null;
        } catch (RuntimeException e) {
            // Nothing was recorded, so there is no file to save; onDestroy releases the recorder.
            Toast.makeText(getApplicationContext(), "Record not Exist", Toast.LENGTH_SHORT).show();
            return;
        }

        // file and fileName are assigned by getFileName when the interview starts.
        addToDataBase(file, fileName);
        ioS.add(fileName);
        if (ioQ != null) {
            Intent intent = new Intent(context, PlayInterview.class);
            intent.putExtra(ioq, file);
            intent.putExtra(ios, fileName);
            // Sent as a string taken before the increment below, so the first saved interview
            // carries "0".
            intent.putExtra(ioIndex, String.valueOf(p_incr));
            Log.e(tag, "calling show history ");
            startActivity(intent);

        }
        // onPause runs only after this handler returns, so these raised values are what gets
        // written to the preferences.
        p++;
        p_incr++;

    }


    @SuppressLint("NewApi")
    private void startReading(String text) {

        // Speaks only when setLanguage returns the same code onInit stored in result; otherwise
        // the text stays on screen without speech.
        if (result != tts.setLanguage(Locale.US)) {
            Toast.makeText(getApplicationContext(),
                    "Enter Right Words...... ",
                    Toast.LENGTH_LONG).show();
        } else {

            // QUEUE_FLUSH drops any question still being spoken, so a quick Next cuts off the
            // previous one.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    private void addToDataBase(String file, String fileName) {

        final Calendar c = Calendar.getInstance();

        // The time of saving, in milliseconds, so each saved interview gets its own index.
        String set = Long.toString(c.getTimeInMillis());

        ioIndexArray.add(set);
        Log.e(tag, "rec adding to db ");
        // Stores the display name, path, the flag "yes", the time index and the history table
        // name, in that order.
        db.addData(file, fileName, "yes", set, "pinterviewhistory");
        Log.e(tag, "rec added to db ");

    }


    /**
     * Creates the hidden folder if needed and sets file as a side effect. Example: with p = 3 the
     * path ends in ".IssbTestRec/Psychology Interview 3.3gp".
     */
    private String getFileName() {
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!new File(mFileName + "/" + IssbInterviews).exists()) {

            new File(mFileName + "/" + IssbInterviews).mkdirs();
        }
        file = "Psychology Interview " + p;


        return mFileName + "/" + IssbInterviews + "/" + file + ".3gp";
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // The code saved here is what startReading compares against before each question.
            result = tts.setLanguage(Locale.US);
            tts.setPitch(1.0f);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(PsychologyInterview.this, "Can not speak question,unsupported device...", Toast.LENGTH_LONG).show();
            } else {
                // The MIC button is enabled only when US English is usable.
                btnSpeak.setEnabled(true);

            }
        } else {
            Log.e("TTS", "Initilization Failed");
            Toast.makeText(PsychologyInterview.this, "Can not speak question,unsupported device...", Toast.LENGTH_LONG).show();
        }


    }


    @Override
    public void onDestroy() {

        // shutdown frees the speech engine this activity created in onCreate.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (mRecorder != null) {

            // The recorder may never have been started, and then stop() throws.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
            }
            mRecorder.release();
            mRecorder = null;

        }
        super.onDestroy();
    }


    // Initialization of tools bar here

    public void init_toolbar() {

        // The toolbar carries its own menu and listener rather than being set as the action bar.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Psychological Interview");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.action_share:
                        setUpButtonShare();
                        return true;

                    case R.id.action_rate:
                        setUpButtonRate();
                        return true;

                    case R.id.action_exit:
                        setUpButtonExit();
                        return true;
                    default:

                        break;
                }

                // Returning false leaves unknown items unhandled.
                return false;
            }
        });
    }


    //Ad added on screen function
    public void banner_Ad() {

        mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner shows only once an ad loads and is removed from the layout if the request
        // fails.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an  ad request fails.
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }
        });


    }

    // Share button
    public void setUpButtonShare() {
        // Sends a plain-text message with store links through the system share chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App with Friends");
        String shareMessage = "Listen your Interview with this app to prepare for the real one. Download from any of the given links below \n" + "market://details?id=com.ralvolix.issb.interviewer" + "\n" + "https://play.google.com/store/apps/details?id=com.ralvolix.issb.interviewer";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share App"));

    }

    //Exit button functionality
    public void setUpButtonExit() {
        // Ends the process at once; onPause does not run after this, so p and p_incr keep their
        // last saved values.
        System.exit(0);
        finish();
    }

    //Rate button functionality
    public void setUpButtonRate() {
        // Opens the store app's page for this package; if no app handles the market scheme, the
        // catch opens the web page instead.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }


    //Saving the interview file index
    protected void onPause() {
        // commit writes synchronously, so onCreate sees these counters on the next launch.
        SharedPreferences settings = context.getSharedPreferences(Pref_Name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Pkey", p);
        editor.putInt("Pkey1", p_incr);

        editor.commit();
        super.onPause();
    }


    //Back press dialog
    public void onBackPressed() {

        // The back key does not close the screen directly: No only dismisses the dialog, and Yes
        // goes to the dashboard.
        final AlertDialog.Builder builder = new AlertDialog.Builder(PsychologyInterview.this, R.style.MyAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Interview Quit");
        builder.setMessage("Are you want to quit the Psychological Interview");
        builder.setCancelable(true);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(getApplicationContext(), MainDashBoardActivity.class);
                startActivity(intent);
                // onDestroy stops and releases the recorder.
                finish();
            }
        });

        final AlertDialog alertDialog = builder.create();


        alertDialog.show();


    }
}
