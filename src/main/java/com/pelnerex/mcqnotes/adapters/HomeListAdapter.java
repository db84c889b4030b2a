/*
 * Shows the home tiles in a RecyclerView and opens a screen when a tile is tapped. Each tile is
 * inflated from the layoutId the caller passes, and its title is set on the root view. On a tap,
 * the tile at the holder's current position goes to openTile. openTile builds an intent from the
 * tile's model id and adds the tile title as both title and parent_title.
 */
package com.pelnerex.mcqnotes.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.activities.DifficultyTestActivity;
import com.pelnerex.mcqnotes.activities.MCQActivity;
import com.pelnerex.mcqnotes.activities.MCQCatActivity;
import com.pelnerex.mcqnotes.activities.PlayActivity;
import com.pelnerex.mcqnotes.activities.SubActivity;
import com.pelnerex.mcqnotes.activities.calendar.CalendarNewActivity;
import com.pelnerex.mcqnotes.beens.HomeListData;

import java.util.ArrayList;

/**
 * The home tiles. A tap opens the tile's screen by its model id: 0 Notes, 1 Study Mode, 2 Speed
 * Test, 3 Difficulty Up, 4 Daily Test, 5 Play Games.
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.HomeViewHolder> {
    private Context context;
    private ArrayList<HomeListData> items;
    /**
     * The root of this layout must be a TextView, because onBindViewHolder casts itemView to one.
     */
    private int layoutId;

    public HomeListAdapter(Context context, ArrayList<HomeListData> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HomeViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void openTile(HomeListData tile) {
        Intent intent;
        // Model id 5, and any id not listed here, fall to default, so an unknown tile opens
        // PlayActivity.
        switch (tile.getModelId()) {
            case 0:
                intent = new Intent(context, SubActivity.class);
                break;
            case 1:
                intent = new Intent(context, MCQCatActivity.class);
                break;
            case 2:
                // The Speed Test is a random quiz.
                intent = new Intent(context, MCQActivity.class).putExtra("parentid", true);
                break;
            case 3:
                intent = new Intent(context, DifficultyTestActivity.class);
                break;
            case 4:
                intent = new Intent(context, CalendarNewActivity.class);
                break;
            default:
                intent = new Intent(context, PlayActivity.class);
                break;
        }
        // Every branch gets both extras set to the tile's title.
        intent.putExtra("title", tile.getTitle());
        intent.putExtra("parent_title", tile.getTitle());
        context.startActivity(intent);
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public HomeViewHolder(View view) {
            super(view);
            // The listener is set once per holder, but the tile is read at click time, so a
            // recycled holder opens the tile it currently shows.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            openTile(items.get(getAdapterPosition()));
        }
    }
}
