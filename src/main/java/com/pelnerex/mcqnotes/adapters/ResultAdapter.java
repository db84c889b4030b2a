/*
 * Shows test results in a RecyclerView, one row for each ResultData, with a score for completed
 * tests and a not-complete view otherwise. Each holder remembers the position it was last bound
 * to. Taps on retake, on delete or on the row itself are passed to the listener with that position
 * and two flags.
 */
package com.pelnerex.mcqnotes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.beens.ResultData;

import java.util.ArrayList;

import latest.banglagk.R;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    /**
     * The list is kept by reference, so callers that change it must notify the adapter.
     */
    private ArrayList<ResultData> results;
    private ResultActionListener listener;

    public ResultAdapter(ArrayList<ResultData> results, ResultActionListener listener) {
        this.results = results;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Holders are reused, so the position is stored on every bind, which lets clicks report
        // the row bound last.
        holder.position = position;
        ResultData resultData = results.get(position);
        holder.titleView.setText(resultData.getTitle());
        holder.timeView.setText(resultData.getTime());
        // Both views are set on every bind, because a recycled holder keeps the visibility from
        // its previous row.
        if (resultData.isComplete()) {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.notCompleteView.setVisibility(View.GONE);
            holder.timeTakenView.setText(resultData.getTimeTaken());
            // The parentheses keep the sum numeric after the string is started. For example, 7
            // correct, 2 wrong and 1 skipped show "7/10".
            holder.scoreView.setText(resultData.getCorrect() + "/" + (resultData.getCorrect() + resultData.getWrong() + resultData.getSkip()));
        } else {
            holder.resultLayout.setVisibility(View.GONE);
            holder.notCompleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new ResultViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_result_list, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public interface ResultActionListener {
        void onResultAction(int position, boolean isViewResult, boolean isDelete);
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView timeView;
        TextView timeTakenView;
        TextView scoreView;
        View resultLayout;
        View notCompleteView;
        int position;

        public ResultViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            timeTakenView = view.findViewById(R.id.tv_time_taken);
            scoreView = view.findViewById(R.id.tv_score);

            resultLayout = view.findViewById(R.id.ll_result);
            notCompleteView = view.findViewById(R.id.tv_not_complete);

            view.findViewById(R.id.tv_retake).setOnClickListener(this);
            view.findViewById(R.id.tv_delete).setOnClickListener(this);
            // The row and the two buttons share one handler, which tells them apart by view id.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Retake sends (false, false), delete sends (true, true), and a tap on the row sends
            // (true, false). The listener must test delete first, since delete also sets
            // isViewResult.
            listener.onResultAction(position, v.getId() != R.id.tv_retake, v.getId() == R.id.tv_delete);
        }
    }
}
