/*
 * Supplies a RecyclerView with four fixed menu titles. Each item is inflated from the dashboard
 * layout, with a minimum size of half the parent's measured width and height. Item clicks go
 * through the adapter itself to one registered listener. setClickListener must be called before
 * any item is tapped.
 */
package com.ralvolix.issb_interviewer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdapterMainDash extends RecyclerView.Adapter<AdapterMainDash.ViewHolder> implements View.OnClickListener {

    /**
     * The order of these entries sets positions 0 to 3, which onBindViewHolder stores as tags.
     */
    public List<String> itensMenu = new ArrayList<>();
    private Context context;
    private int nOpenTodos;
    public AdapterMainDash.OnItemClickListener clickListener;
    public AdapterMainDash(Context context){
        this.context = context;
        itensMenu.add("Deputy President Interview");
        itensMenu.add("Psychological Interview");
        itensMenu.add("Interview Tips");
        itensMenu.add("Interview History");
    }


    public static interface OnItemClickListener {
        public void onItemClick(View v);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AdapterMainDash.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_dashboard_layout, parent, false);
        v.setOnClickListener(this);
        // For example, a parent measured at 1080 by 1600 gives minimums of 540 by 800; an
        // unmeasured parent gives 0.
        int h = parent.getMeasuredHeight()/2;
        int w = parent.getMeasuredWidth()/2;
        v.setMinimumHeight(h);
        v.setMinimumWidth(w);

        ViewHolder vh = new ViewHolder(v);
        vh.layout.setMinimumHeight(h);
        vh.layout.setMinimumWidth(w);
        return vh;
    }

    @Override
    public void onBindViewHolder(final AdapterMainDash.ViewHolder holder, final int position) {
        holder.txt.setText(itensMenu.get(position));
        // The listener receives only the view, so this tag is how it tells which entry was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return itensMenu.size();
    }

    @Override
    public void onClick(final View v) {
        // Every item view uses this adapter as its click handler, so all taps arrive here.
        clickListener.onItemClick(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt;
        public LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.itemMenu);
            txt = (TextView) itemView.findViewById(R.id.titleMenu);
        }
    }
}
