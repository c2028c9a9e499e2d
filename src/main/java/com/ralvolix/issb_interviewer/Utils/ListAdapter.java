/*
 * Turns a list of title strings into history_list_item rows and reuses recycled views. Both
 * buttons report back through one listener, which must be set with setCustomButtonListner before
 * any tap, since the click handlers call it without a check.
 */
package com.ralvolix.issb_interviewer.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvolix.issb_interviewer.R;

import java.util.ArrayList;

/**
 * Rows of saved interviews: the title with a Play and a Delete button, each handing the row's
 * position and text to the listener.
 */
public class ListAdapter extends ArrayAdapter<String> {

    customButtonListener customListner;

    public interface customButtonListener {
        public void onPlayButtonClickListner(int position, String value);

        public void onDeleteButtonClickListner(int position, String value);
    }

    /**
     * ArrayAdapter keeps this list as its data, and the layout id also becomes its default row
     * resource.
     */
    public ListAdapter(Context context, ArrayList<String> dataItem) {
        super(context, R.layout.history_list_item, dataItem);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is used as it is; the title and both click handlers are replaced below,
        // so the row never keeps the handlers of its previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.history_list_item, parent, false);
        }
        final String value = getItem(position);
        ((TextView) convertView.findViewById(R.id.historyTitle)).setText(value);
        convertView.findViewById(R.id.historyPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and value are captured when the row is bound, so a tap reports the row
                // as it was last bound.
                customListner.onPlayButtonClickListner(position, value);
            }
        });
        convertView.findViewById(R.id.historyDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customListner.onDeleteButtonClickListner(position, value);
            }
        });
        return convertView;
    }
}
