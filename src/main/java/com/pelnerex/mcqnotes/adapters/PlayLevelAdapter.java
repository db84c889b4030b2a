/*
 * Lists a fixed 30 levels, where each row's adapter position is its level number. Each row is
 * coloured open or locked by comparing its level with unlockedLevel. A tap passes the position to
 * LevelClickListener for every level, locked or not.
 */
package com.pelnerex.mcqnotes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import latest.banglagk.R;

/**
 * The play levels, numbered from 0. Levels up to the unlocked one are shown open, the rest locked.
 * With 30 levels the play quiz time, 20 minus half the unlocked level, stays above zero.
 */
public class PlayLevelAdapter extends RecyclerView.Adapter<PlayLevelAdapter.LevelViewHolder> {
    private static final int LEVEL_COUNT = 30;
    private LevelClickListener listener;
    /**
     * This stays 0 until setUnlockedLevel is called, so by default only Level 0 shows as open.
     */
    private int unlockedLevel;

    public PlayLevelAdapter(LevelClickListener listener) {
        this.listener = listener;
    }

    public void setUnlockedLevel(int unlockedLevel) {
        // Rows that are already bound keep their old colour until the caller notifies the adapter.
        this.unlockedLevel = unlockedLevel;
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int level) {
        TextView levelView = (TextView) holder.itemView;
        levelView.setText("Level " + level);
        // With unlockedLevel 3, levels 0 to 3 use level_open and levels 4 to 29 use level_locked.
        levelView.setBackgroundColor(ContextCompat.getColor(levelView.getContext(), level <= unlockedLevel ? R.color.level_open : R.color.level_locked));
    }

    @Override
    public int getItemCount() {
        return LEVEL_COUNT;
    }

    public interface LevelClickListener {
        void onLevelClick(int level);
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LevelViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onLevelClick(getAdapterPosition());
        }
    }
}
