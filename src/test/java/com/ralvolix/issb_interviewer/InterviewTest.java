/*
 * Robolectric tests of the two interview screens and of PlayInterview. Each interview screen is
 * opened from its dashboard entry, and AppRunner.engineReady then reports that the engine has
 * started with US English available, so the spoken questions can be read from the shadow engine.
 * The session test taps MIC, checks the recorder, chronometer, spoken question and Stop button,
 * then moves on with Next, stops, saves and checks the PlayInterview intent and the history row.
 * Other tests cover the end after twenty questions, Next before MIC, a recorder that throws when
 * it is not recording, the toolbar menu, and playback of a present and a missing file.
 */
package com.ralvolix.issb_interviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvolix.issb_interviewer.Database.InterviewerDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {

    /** Opens dashboard entry {@code position} with the text-to-speech engine ready. */
    private static <T extends Activity> T interview(int position, Class<T> screen) throws Exception {
        T interview = AppRunner.openEntry(position, screen);
        AppRunner.engineReady(tts(interview));
        return interview;
    }

    private static TextToSpeech tts(Activity interview) {
        // Reads the activity's private field "tts" by reflection, so the tests depend on that
        // field name, as they do on "mRecorder" and the chronometer's "mStarted" below.
        return ReflectionHelpers.getField(interview, "tts");
    }

    private static void next(Activity interview) {
        // The Next button, bound to nextQuestion by the layout, stands beside MIC and Stop.
        ((ViewGroup) interview.findViewById(R.id.startButton).getParent()).getChildAt(2).performClick();
        // Runs whatever the click posted to the main looper before the test reads the screen.
        AppRunner.idle();
    }

    private static void session(int entry, Class<? extends Activity> screen, int questionsId,
                                String historyTable, String title) throws Exception {
        Activity interview = interview(entry, screen);
        String[] questions = interview.getResources().getStringArray(questionsId);

        // After MIC, the recorder must be recording, the chronometer started, the first question
        // spoken and Stop visible.
        interview.findViewById(R.id.startButton).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(interview, "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertTrue(ReflectionHelpers.<Boolean>getField(interview.findViewById(R.id.chronometer), "mStarted"));
        assertEquals(questions[0], shadowOf(tts(interview)).getLastSpokenText());
        assertEquals(View.VISIBLE, interview.findViewById(R.id.stopButton).getVisibility());

        next(interview);
        // After Next, the second question must be both on screen and the last text spoken.
        assertEquals(questions[1], ((TextView) interview.findViewById(R.id.interviewQ)).getText().toString());
        assertEquals(questions[1], shadowOf(tts(interview)).getLastSpokenText());

        interview.findViewById(R.id.stopButton).performClick();
        // The positive button of the stop dialog saves, and the test expects PlayInterview to
        // start with the title under "ioq" and the file path under "ios".
        AppRunner.press(AppRunner.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent play = shadowOf(interview).getNextStartedActivity();
        assertEquals(PlayInterview.class.getName(), play.getComponent().getClassName());
        assertEquals(title, play.getStringExtra("ioq"));
        // The path must end in the ".IssbTestRec" folder with the title and ".3gp", and the same
        // path must be in the history table's "sol" column.
        assertTrue(play.getStringExtra("ios").endsWith("/.IssbTestRec/" + title + ".3gp"));
        InterviewerDatabase db = new InterviewerDatabase(interview);
        // Exactly one row after one saved session, whose title is that session's "Interview 1"
        // name.
        assertEquals(Arrays.asList(title), db.getData(historyTable, "question"));
        assertEquals(Arrays.asList(play.getStringExtra("ios")), db.getData(historyTable, "sol"));
    }

    @Test
    public void deputyPresidentSession() throws Exception {
        // Dashboard entry 0, with the deputy president questions and their history table.
        session(0, DeputyPresidentInterview.class, R.array.dp_questions, "dpinterviewhistory",
                "Deputy President Interview 1");
    }

    @Test
    public void psychologySession() throws Exception {
        // Dashboard entry 1, with the psychology questions and their history table.
        session(1, PsychologyInterview.class, R.array.p_questions, "pinterviewhistory",
                "Psychology Interview 1");
    }

    @Test
    public void interviewEndsAfterTwentyStepsAndLeavesToTheDashboard() throws Exception {
        Activity interview = interview(0, DeputyPresidentInterview.class);
        interview.findViewById(R.id.startButton).performClick();
        // MIC asks the first question and the loop taps Next 19 more times, so twenty questions
        // have been asked. The last one spoken must come from dp_questions.
        for (int step = 1; step < 20; step++) {
            next(interview);
        }
        assertTrue(Arrays.asList(interview.getResources().getStringArray(R.array.dp_questions))
                .contains(shadowOf(tts(interview)).getLastSpokenText()));
        // The twenty-first step shows the end toast instead of a question, and its text must match
        // exactly, leading space and closing parenthesis included.
        next(interview);
        assertEquals(" Your Interview is Over)", ShadowToast.getTextOfLatestToast());

        interview.findViewById(R.id.stopButton).performClick();
        // The negative button of the stop dialog is expected to start the dashboard and finish the
        // interview screen.
        AppRunner.press(AppRunner.latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainDashBoardActivity.class.getName(), shadowOf(interview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(interview.isFinishing());

        Activity psychology = interview(1, PsychologyInterview.class);
        // Back on the psychology screen opens a dialog whose positive button is expected to do the
        // same.
        psychology.onBackPressed();
        AppRunner.press(AppRunner.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainDashBoardActivity.class.getName(), shadowOf(psychology).getNextStartedActivity().getComponent().getClassName());
        assertTrue(psychology.isFinishing());
    }

    @Test
    public void nextBeforeMicStillRecords() throws Exception {
        for (Activity interview : new Activity[]{interview(0, DeputyPresidentInterview.class),
                interview(1, PsychologyInterview.class)}) {
            // Next with no earlier MIC tap is expected to start the recorder on both screens.
            next(interview);
            MediaRecorder recorder = ReflectionHelpers.getField(interview, "mRecorder");
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        }
    }

    /** A device's recorder: stop() throws unless it is recording. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // getState is the state the shadow tracks, so any state but recording throws;
            // otherwise the normal shadow stop runs.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException();
            }
            super.stop();
        }
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void leavingBeforeMicClosesThePsychologyScreen() throws Exception {
        // With the shadow above, the screen is set up and destroyed without MIC. The test has no
        // assertion, so it passes only if nothing escapes from destroy.
        Intent intent = AppRunner.tapEntry(AppRunner.startDashboard(), 1);
        Robolectric.buildActivity(PsychologyInterview.class, intent).setup().destroy();
    }

    @Test
    public void menuRatesAndShares() throws Exception {
        Activity interview = interview(0, DeputyPresidentInterview.class);
        Toolbar toolbar = interview.findViewById(R.id.tool_bar);

        // performIdentifierAction runs a menu item as if it were tapped; rate is expected to open
        // the market page for this package.
        toolbar.getMenu().performIdentifierAction(R.id.action_rate, 0);
        Intent rate = shadowOf(interview).getNextStartedActivity();
        assertEquals("market://details?id=com.ralvolix.issb_interviewer", rate.getDataString());

        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(interview).getNextStartedActivity();
        // Share is expected to start a chooser. The wrapped intent, read from EXTRA_INTENT, must
        // carry text that begins with the app's message.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen your Interview with this app"));
    }

    private static PlayInterview play(String title, String path) {
        // PlayInterview reads the title from "ioq", the path from "ios" and a string "index", so
        // the tests build the intent directly instead of recording a session.
        Intent intent = new Intent().putExtra("ioq", title).putExtra("ios", path).putExtra("index", "0");
        PlayInterview play = Robolectric.buildActivity(PlayInterview.class, intent).setup().get();
        AppRunner.idle();
        return play;
    }

    @Test
    public void playShowsAnExistingRecordingAndReloadsItOnAFling() throws Exception {
        File recording = File.createTempFile("Deputy President Interview 1", ".3gp");
        PlayInterview play = play("Deputy President Interview 1", recording.getPath());
        TextView title = play.findViewById(R.id.showIOq);
        VideoView video = play.findViewById(R.id.videoView);
        assertEquals("Deputy President Interview 1", title.getText().toString());
        assertEquals(recording.getPath(), shadowOf(video).getVideoURIString());

        // The title is cleared so that the swipe's effect shows: after it, the title must be set
        // again.
        title.setText("");
        long t = SystemClock.uptimeMillis();
        // A move from x 250 to 100 at constant y over 20 ms, sent as down, move and up, is
        // expected to count as a fling and reload the recording.
        play.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 300, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 300, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("Deputy President Interview 1", title.getText().toString());
    }

    @Test
    public void playToastsForAMissingRecordingAndBackLeavesIt() {
        PlayInterview play = play("Psychology Interview 9", "/nowhere/Psychology Interview 9.3gp");
        // For a missing file, the toast joins "File Not Exist" and the path with no space.
        assertEquals("File Not Exist/nowhere/Psychology Interview 9.3gp", ShadowToast.getTextOfLatestToast());

        // Back is expected to start the dashboard and finish the player.
        play.onBackPressed();
        assertEquals(MainDashBoardActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }
}
