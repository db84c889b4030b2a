/*
 * Shows HomeListData rows in a RecyclerView and uses each row's model id as its view type. Type 1
 * gets a bare RelativeLayout with no click handler. Any other type gets an inflated home_list_row,
 * and a click on it reports the position to the OnItemClickListener. Binding fills only views that
 * are TextViews, so type-1 rows never get text.
 */
package com.pelnerex.mcqnotes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.beens.HomeListData;

import java.util.ArrayList;

import latest.banglagk.R;

/**
 * A row per title, with the image imageId when it is not 0. Rows of model id 1 are ad slots (the
 * ad stand-in leaves them empty) and open nothing.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    private ArrayList<HomeListData> items;
    private OnItemClickListener listener;
    private int imageId;

    public CategoryAdapter(Context context, ArrayList<HomeListData> items, OnItemClickListener listener, int imageId) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.imageId = imageId;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getModelId();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Because the view type is the model id, RecyclerView never recycles an ad slot into a
        // title row, or a title row into an ad slot.
        if (viewType == 1) {
            return new CategoryViewHolder(new RelativeLayout(context));
        }
        CategoryViewHolder holder = new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.home_list_row, viewGroup, false));
        holder.itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The instanceof check skips type-1 holders. It also relies on the root of home_list_row
        // being a TextView; otherwise titles are never set.
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(items.get(position).getTitle());
            ((TextView) holder.itemView).setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CategoryViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
