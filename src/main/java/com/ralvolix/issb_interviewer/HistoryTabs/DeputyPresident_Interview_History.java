/*
 * Shows the deputy president interview history as a list of questions, each row with play and
 * delete buttons from ListAdapter. onCreateView loads question, sol and qset for the shown rows of
 * dpinterviewhistory into three parallel lists, ioq, ios and ioIndex; sol is used as the path of a
 * recording file. Both button callbacks get a row position and index these lists with it. Play
 * opens the file at that position in the VideoView, and delete removes the database rows for its
 * qset, the file, and that entry from every list and the adapter. The MediaPlayer made with the
 * view is released when the view is destroyed.
 */
package com.ralvolix.issb_interviewer.HistoryTabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralvolix.issb_interviewer.Database.InterviewerDatabase;
import com.ralvolix.issb_interviewer.Database.ReadDataBase;
import com.ralvolix.issb_interviewer.MainDashBoardActivity;
import com.ralvolix.issb_interviewer.R;
import com.ralvolix.issb_interviewer.Utils.ListAdapter;

import java.io.File;
import java.util.ArrayList;

public class DeputyPresident_Interview_History extends Fragment implements View.OnClickListener,ListAdapter.customButtonListener{


    Button breifing,typetest;
    RelativeLayout brieflayout,testlayout;
    Button res,res1,res2;
    Toolbar toolbar;
    TextView ioqText;

    private GestureDetector gd=null;
    int index=0;
    VideoView videoView;
    ArrayList<String> ioIndex=null;
    ArrayList<String> ioq=null;
    ArrayList<String> ios=null;
    /**
     * Sets the file as the source of mediaPlayer and prepares it; returns true only when the
     * reported duration is over 1 millisecond, and false on any exception.
     */
    public boolean isMediaFileOk(String dataSource){
        try{
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepare();
            if(mediaPlayer.getDuration()>1)return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

        return false;
    }
    ArrayList<String> dataItems=new ArrayList<String>();
    String tag="history show ";
    private ListView listView;
    MediaPlayer mediaPlayer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.activity_interviewhistory_dp,container,false);


        // clone gives this fragment its own shallow copies, so removing entries after a delete
        // changes only these lists.
        ReadDataBase rd=new ReadDataBase(getActivity(),"dpinterviewhistory");
        ioq=(ArrayList<String>) rd.getQ().clone();
        ios=(ArrayList<String>) rd.getS().clone();
        ioIndex=(ArrayList<String>)rd.getIndex().clone();

        mediaPlayer=new MediaPlayer();

        Log.e(tag, "in history 0 ");
        videoView=(VideoView)v.findViewById(R.id.videoView);
        Bitmap bmThumbnail = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.audio_thumbnail);
        Drawable drawable = new BitmapDrawable(this.getResources(), bmThumbnail);
        videoView.setBackgroundDrawable(drawable);
        // The controller, anchored to the video view, supplies playback controls for whatever
        // setVideoURI loads later.
        controller=new MediaController(getActivity());
        controller.setAnchorView(videoView);
        Log.e(tag,"in history ");

        ioqText=(TextView)v.findViewById(R.id.showIOq);
        Log.e(tag,ioq.size()+"");

        videoView.setMediaController(controller);

        // The list shows question texts in the same order as ios and ioIndex, so a clicked row's
        // position can index the recording path and the qset.
        // A view made again for the same tab starts its rows afresh.
        dataItems.clear();
        for (int i = 0; i < ioq.size(); i++)
        {
            dataItems.add(ioq.get(i));

        }


        listView=(ListView)v.findViewById(R.id.listhistory);
        adapter = new ListAdapter(getActivity(), dataItems);
        adapter.setCustomButtonListner(this);
        listView.setAdapter(adapter);



        return v;
    }
    MediaController controller=null;

    @Override
    public void onDestroyView() {
        // Frees the player made in onCreateView; a recreated view makes a new one, so this player
        // is not used again.
        mediaPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {



    }
    /**
     * position must be a valid index into ios, which holds the same row as the tapped list item.
     * Example: a tap on the third row plays the path in ios.get(2) if that file exists, otherwise
     * a toast shows the row value.
     */
    @Override
    public void onPlayButtonClickListner(int position,String value) {
        Uri file = Uri.parse(ios.get(position));
        Log.e("show file ",ios.get(position));
        if(new File(ios.get(position)).exists()){
            videoView.setVideoURI(file);
            videoView.requestFocus();
            videoView.start();
        }else{
            Toast.makeText(getActivity(), "Record not Exist" + value, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDeleteButtonClickListner(final int position, String value) {

        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Delete Interview");
        builder.setMessage("Are you want to Delete this interview");
        // Back or a tap outside dismisses the dialog without running either button.
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Choosing No starts MainDashBoardActivity rather than only closing the dialog.
                Intent intent=new Intent(getActivity(), MainDashBoardActivity.class);
                startActivity(intent);

            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try{


                    // Database rows go first, then the file, then the in-memory entries; an
                    // exception at any step is caught and the steps after it are skipped.
                    InterviewerDatabase db=new InterviewerDatabase(getActivity());
                    // Uses the qset at this position, so every history row sharing that qset is
                    // deleted.
                    db.delete(ioIndex.get(position),"dpinterviewhistory");
                    Log.e(tag,ioq.get(position));
                    if(new File(ios.get(position)).exists()){
                        new File(ios.get(position)).delete();
                        Log.e("on exists : ",ios.get(position));
                    }
                    // All three lists lose the same index so they stay aligned with the adapter.
                    // Example: with three rows, deleting position 1 moves the old position 2 to
                    // position 1 for later clicks.
                    ioq.remove(position);
                    ios.remove(position);
                    ioIndex.remove(position);
                    Toast.makeText(getActivity(), "Interview deleted successfully...", Toast.LENGTH_LONG).show();
                    // The adapter entry is found through the item at the same position, keeping
                    // the list view in step with the three lists.
                    adapter.remove(adapter.getItem(position));
                    adapter.notifyDataSetChanged();
                    // Stops any recording still playing, which may be the one just deleted.
                    videoView.stopPlayback();
                    videoView.clearFocus();
                }catch(Exception e){e.printStackTrace();}


            }
        });

        AlertDialog alertDialog= builder.create();
        alertDialog.show();

    }
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Logs a swipe direction once a move passes 50 pixels, testing up first, then down, left and
     * right. Example: a move from y 300 to y 200 logs up; a move under 50 in every direction also
     * logs up.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(e1.getY()-e2.getY()>50){
            Log.e(" move ","up");
        }else if(e2.getY()-e1.getY()>50){
            Log.e(" move ","down");
        }else if(e1.getX()-e2.getX()>50){
            Log.e(" move ","left");
        }else if(e2.getX()-e1.getX()>50){
            Log.e(" move ","right");
        }else{
            Log.e(" move ","up");
        }
        return true;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }
    ListAdapter adapter;

}
