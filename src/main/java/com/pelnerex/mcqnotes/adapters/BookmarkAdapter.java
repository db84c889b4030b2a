/*
 * Binds bookmarked questions to rows that show the question and its answer, both rendered from
 * HTML with Html.fromHtml. getAnswerText turns each question's answer key into one of its option
 * texts. Tapping a row's tv_remove view calls back with the row's current position. Removing the
 * item from the list and notifying the adapter is left to the listener.
 */
package com.pelnerex.mcqnotes.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.beens.MCQDataBean;

import java.util.ArrayList;

import latest.banglagk.R;

/**
 * A row per bookmarked question with the text of its right option, and a control that removes the
 * bookmark.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    private ArrayList<MCQDataBean> questions;
    private Context context;
    private BookmarkRemoveListener listener;

    public BookmarkAdapter(ArrayList<MCQDataBean> questions, Context context, BookmarkRemoveListener listener) {
        this.questions = questions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BookmarkViewHolder(LayoutInflater.from(context).inflate(R.layout.bookmark_list_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        MCQDataBean question = questions.get(position);
        holder.questionView.setText(Html.fromHtml(question.getQue()));
        // The "Answer: " prefix is joined before parsing, so it shares the option's HTML. An
        // option such as <b>Delhi</b> shows as Answer: Delhi, rendered in bold.
        holder.answerView.setText(Html.fromHtml("Answer: " + getAnswerText(question)));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    private String getAnswerText(MCQDataBean question) {
        // Like the quiz, any key other than b to d stands for option A.
        switch (question.getAns().toLowerCase()) {
            case "b":
                return question.getOptB();
            case "c":
                return question.getOptC();
            case "d":
                return question.getOptD();
            default:
                return question.getOptA();
        }
    }

    public interface BookmarkRemoveListener {
        void onBookmarkRemoved(int position);
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView questionView;
        TextView answerView;

        public BookmarkViewHolder(View view) {
            super(view);
            questionView = view.findViewById(R.id.tv_que);
            answerView = view.findViewById(R.id.tv_ans);
            view.findViewById(R.id.tv_remove).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current position. It therefore stays right
            // after rows above it have been removed and the adapter notified.
            listener.onBookmarkRemoved(getAdapterPosition());
        }
    }
}
