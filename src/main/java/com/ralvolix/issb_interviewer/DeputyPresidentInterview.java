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

/**
 * Reads the question list from the database and speaks each question with text to speech. The
 * whole session is recorded from the microphone into one 3gp file, which can then be saved to the
 * history table.
 */
@SuppressLint("NewApi") public class DeputyPresidentInterview extends Activity implements TextToSpeech.OnInitListener {

	public static String ioIndex = "index";
	public static String ioq = "ioq";
	public static String ios = "ios";

	TextView IOQ = null;
	TextView Note;
	TableRow info;
	int qid = 0;
	int inc = 0;
	private String mFileName; 
	final int min = 4;
	final int max = 50;
	ImageView btnSpeak, btnStop;
	ArrayList<String> ioQ;
	Chronometer Tatstopwatch = null;
	String fileName;
	Context context = this;
	InterviewerDatabase db = null;
	int index = 0;
	int result;
	int i = 0;
	Random random;
	int j = 0;
	int total = 20;
	int[] done;
	boolean interviewStarted = false;
	boolean interviewStop = false;
	boolean Qfinish = false;
	ArrayList<String> ioIndexArray = new ArrayList<String>();
	ArrayList<String> ioS = new ArrayList<String>();
	public TextToSpeech tts;
	private MediaRecorder mRecorder = null;
	private String IssbInterviews = ".IssbTestRec";
	String tag = "Interview start page";
	AudioManager am;
	Toolbar toolbar;

	long timeWhenStopped = 0;
	String file = null;
	String Pref_Name = "fileindex";
	/**
	 * dp and dp_incr are static. They are loaded from the "fileindex" preferences in onCreate and
	 * written back in onPause. dp numbers the recording file, and dp_incr is passed on as the
	 * index extra.
	 */
	static int dp = 1;
	static int dp_incr = 0;
	AdView mAdView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 LayoutInflater inflater = getLayoutInflater();
		View rootView =inflater.inflate(R.layout.activity_dp_interview, null);
		// Keeps the screen awake for the whole session.
		rootView.setKeepScreenOn(true);
		setContentView(rootView);
		init_toolbar();
		banner_Ad();
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		SharedPreferences settings =getSharedPreferences(Pref_Name,Context.MODE_PRIVATE);
		// The defaults 1 and 0 apply on first run, so the first recording is "Deputy President
		// Interview 1".
		dp = settings.getInt("DPkey",1);
		dp_incr = settings.getInt("DPkey1",0);
		/* record the voice*/

		mRecorder = new MediaRecorder();
		index =0;

		/* read the  Questions from database*/
		done = new int[total];
		// Initialisation is asynchronous. result stays 0 until onInit stores the setLanguage code,
		// and startReading only speaks when a fresh setLanguage call returns that same code.
		tts = new TextToSpeech(context, this);
		db = new InterviewerDatabase(context);
		ReadDataBase rd = new ReadDataBase(context,new InterviewerDatabase(context).getDPTable());
		ioQ =(ArrayList<String>) rd.getQ().clone();
		Log.e(tag, "2");
		IOQ = (TextView)findViewById(R.id.interviewQ);
		Note=(TextView) findViewById(R.id.txtnote);



		   IOQ.setText(Html.fromHtml("<b>1.</b>To start dpinterview press MIC button<br>" +
		   		"<b>2.</b>To skip question press next button.<br>" +
		   		"<b>3.</b>To Stop the dpinterview session press Stop button<br>" +
		   		"<b>4.</b>To see your recordings press the last List button <br> "));
			   btnSpeak = (ImageView)findViewById(R.id.startButton);
			   btnStop = (ImageView)findViewById(R.id.stopButton);
		Tatstopwatch = (Chronometer) findViewById(R.id.chronometer);
/*Event Listener for speaking question from textview*/
		Log.e(tag, "3");


		btnSpeak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets music volume to maximum so the spoken question is audible. Flag 0 shows no
				// volume UI.
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
				/* Here start recording after starting tts to speak question*/
				if (!interviewStarted) {
					/* create the filename where rec will be saved */
					fileName = getFileName();
					/* prepare for recoder to record audio */
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// MediaRecorder setup must follow this order: source, output format, output
					// file, encoder, then prepare and start. The encoder can only be set after the
					// format.
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					/* where interview will be saved */
					mRecorder.setOutputFile(fileName);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					try {
						mRecorder.prepare();
					} catch (IOException e) {
						Log.e(tag, "prepare() failed");
						Toast.makeText(getApplicationContext(),
								"Not supported device for audio recording ... ",
								Toast.LENGTH_SHORT).show();
					}
					// Failures of prepare or start are only logged. The stopwatch and question
					// flow carry on either way.
					try {
						mRecorder.start();
					} catch (Exception e) {
						Log.e(tag, "start() failed");
					}
					interviewStarted = true;
					// timeWhenStopped is never changed from 0, so the display starts at 00:00.
					Tatstopwatch.setBase(SystemClock.elapsedRealtime()
							+ timeWhenStopped);
					Log.e(" stopwatch ", "start");
					Tatstopwatch.start();
					Log.e(" stpwtch ", "started");
				}

				Log.e(tag, "dpinterview started set flag ");
				if (ioQ.size() > index) {
					done[i] = index;
					IOQ.setText(ioQ.get(index));
					IOQ.setTextSize(25);
					startReading(ioQ.get(index));
					// The mic button is hidden while a question is active, and Stop becomes the
					// way to end the session.
					btnSpeak.setVisibility(View.INVISIBLE);
					btnStop.setVisibility(View.VISIBLE);
				}
			}

		});
	} // end of onCreate function

	// When user skip the question


	 public void nextQuestion(View view) {
		 // inc counts skipped questions. The session ends once it reaches total (20).
		 inc++;
			// conditions for Interview Question
			if (inc < total) {
				index++;
				    // The first skip moves to index 1. From the second skip on, the index is
				    // random: nextInt(47) gives 0..46, plus 4 gives 4..50. ioQ needs at least 51
				    // entries for every draw, and draws can repeat.
				    if (inc >= 2) {
					/* generate a random number for index */
					random = new Random();
					qid = random.nextInt(max - 3) + min;
					index = qid;
				}
				    IOQ.setText(ioQ.get(index));
					IOQ.setTextSize(25);
				    i++;
				    // Re-runs the mic handler. Once the interview has started, recording continues
				    // and only the new question is shown and spoken.
				    btnSpeak.performClick();
			} 
			else { 
				Toast.makeText(context, " Your Interview is Over)",  Toast.LENGTH_SHORT).show();
				// Holds inc at 19, so each further press goes to 20 and shows the toast again.
				inc = total - 1; 
			}
	 }

	// method for stopping the interview
	public void stopInterview(View view) {
		
		// Yes stops, saves and plays the recording. No opens the dashboard without adding a
		// history row.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		alertDialogBuilder.setTitle("Save Interview");  // set dialog
		alertDialogBuilder.setMessage("Are you want to Save this interview");
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent intent = new Intent(getApplicationContext(),MainDashBoardActivity.class);
						startActivity(intent);
						// onDestroy stops and releases the recorder.
						finish();

					}
				});

		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						play();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void play() {
		/*
		 * Open the Play and show interview for particular question with sound
		 */
		Log.e(tag, "calling show history 0 ");
		Tatstopwatch.stop();
		// stop() throws RuntimeException if the recorder never started or captured nothing. The
		// file then holds no recording, so nothing is saved; onDestroy releases the recorder.
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;

		} catch (RuntimeException e) {
			Toast.makeText(getApplicationContext(), "Record not Exist", Toast.LENGTH_SHORT).show();
			return;
		}

		// file is the title and fileName the full path, both set by getFileName when recording
		// began.
		addToDataBase(file, fileName);
		ioS.add(fileName);
		if (ioQ != null) {
			Intent intent = new Intent(context, PlayInterview.class);
			intent.putExtra(ioq, file);
			intent.putExtra(ios, fileName);
			intent.putExtra(ioIndex, String.valueOf(dp_incr));
			Log.e(tag, "calling show history ");
			startActivity(intent);
		}
		// Incremented after startActivity returns but before this activity pauses, so onPause
		// persists the new values and the next recording gets a new name.
		dp++;
		dp_incr++;

	}

	// method for Start reading the question with Sound using textTospeech engine
	@SuppressLint("NewApi")
	private void startReading(String question) {

		// Language setting
		if (result != tts.setLanguage(Locale.US)) {
			Toast.makeText(getApplicationContext(), "Enter Right Words...... ",
					Toast.LENGTH_LONG).show();

		} else {
			// tts.speak to speak sentence
			tts.speak(question, TextToSpeech.QUEUE_FLUSH, null);
		}

	} //end of startReading

	// method for writing in database
	private void addToDataBase(String question, String saudio) {
		/*
		 * Add audio recording pathe and question to the dataBase for having access to
		 * play automatically
		 */

		Calendar c = Calendar.getInstance();
		// The time of saving, in milliseconds, so each saved interview gets its own set.
		String set = Long.toString(c.getTimeInMillis());
		ioIndexArray.add(set);

		Log.e(tag, "rec adding to db ");
		db.addData(question, saudio, "yes", set, "dpinterviewhistory");
		Log.e(tag, "rec added to db ");

	}

	// method for set File name to save

	private String getFileName() {
	    mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!new File(mFileName + "/" + IssbInterviews).exists()) {
			new File(mFileName + "/" + IssbInterviews).mkdirs();
		}
		//individual file name 
		 file = "Deputy President Interview " + dp;
		// For example, dp 3 gives "<external storage>/.IssbTestRec/Deputy President Interview
		// 3.3gp", while file keeps only the title.
		return (mFileName + "/" + IssbInterviews + "/" +file) + ".3gp";
	}

	// method for Checking TTS enigine for success or fail

	@Override
	public void onInit(int status) {
		// result is kept for startReading. btnSpeak is enabled only when the language is usable.
		if (status == TextToSpeech.SUCCESS) {
			// Set tts engine language

				result = tts.setLanguage(Locale.US);
				tts.setPitch(1);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				//Falied
				Toast.makeText(this,
						"Can not speak question,unsupported device...",
						Toast.LENGTH_LONG).show();
			}

			else {
				// Succeded
				btnSpeak.setEnabled(true);
			}
		} else {
			Log.e("TTS", "Initilization Failed");

			Toast.makeText(this,
					"Can not speak question,unsupported device...",
					Toast.LENGTH_LONG).show();
		}
	}

	// on Destroy we have to release objects
	@Override
	public void onDestroy() {
        if (tts != null)
		{
            // Stop before shutdown ends any pending speech before the engine is released.
            tts.stop();
            tts.shutdown();
        }
		if (mRecorder != null) {
			// recorder may never have been started
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {

			}
			// Release runs whether or not stop threw, and the field is nulled so no other path can
			// use the released recorder.
			mRecorder.release();
			mRecorder = null;

		}
        super.onDestroy();
    }

    public void init_toolbar(){

		toolbar = (Toolbar) findViewById(R.id.tool_bar);

		toolbar.setTitle("Deputy President Interview");
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));

		toolbar.inflateMenu(R.menu.menu_main);
		toolbar.setOnMenuItemClickListener(
				new Toolbar.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						// Unknown items return false so the event is passed on.
						boolean result = true;
						switch (item.getItemId()) {
							case R.id.action_rate:
								setUpButtonRate();
								break;
							case R.id.action_share:
								setUpButtonShare();
								break;
							case R.id.action_exit:
								setUpButtonExit();
								break;

							default:
								result = false;
								break;
						}

						return result;
					}
				});
	}
	public void banner_Ad(){

		mAdView =(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);

		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {

				mAdView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// GONE rather than INVISIBLE, so a failed ad takes no layout space.
				mAdView.setVisibility(View.GONE);

			}
		});
	}

	//function for button share application link
	public void  setUpButtonShare(){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App with Friends");
		String shareMessage= "Listen your Interview with this app to prepare for the real one. Download from any of the given links below \n" +
				"market://details?id=com.ralvolix.issb.interviewer\n"  +
				"https://play.google.com/store/apps/details?id=com.ralvolix.issb.interviewer";

		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		startActivity(Intent.createChooser(shareIntent, "Share App"));
	}

	public void setUpButtonExit(){
		System.exit(0);finish();
	}


	//Function for Rate app button
	public void setUpButtonRate(){
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// To count with Play market backstack, After pressing back button,
		// to taken back to our application, we need to add following flags to intent.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// Fallback for devices with no app handling the market: scheme.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
		}
	}


	@Override
	protected void onPause() {

		// commit() writes synchronously, so the counters are stored before the pause completes.
		SharedPreferences settings=getSharedPreferences(Pref_Name,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("DPkey", dp);
		editor.putInt("DPkey1", dp_incr);
		editor.commit();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back is intercepted, and only Yes leaves, by opening the dashboard.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		alertDialogBuilder.setTitle("Interview Quit");  // set dialog
		alertDialogBuilder.setMessage("Are you want to quit the Deputy President Interview");
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent intent = new Intent(getApplicationContext(),MainDashBoardActivity.class);
						startActivity(intent);
						// onDestroy stops and releases the recorder.
						finish();

					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}// end of Activity class
