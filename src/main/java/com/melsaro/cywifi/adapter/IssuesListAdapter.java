/*
 * Shows question-and-answer rows whose answers expand and collapse on tap. The constructor takes
 * two parallel arrays of string resource ids and sets every position to collapsed in a
 * position-to-expanded map. Binding resolves the strings through the application context and sets
 * the arrow and the answer visibility from that map. A tap flips the map entry and updates the
 * holder's views at once, so a row keeps its state when it is recycled and bound again.
 */
package com.melsaro.cywifi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.sylato.UbiaApplication;

import java.util.HashMap;

public class IssuesListAdapter extends RecyclerView.Adapter<IssuesListAdapter.ViewHolder> {

    /**
     * Expanded flag for each adapter position, read on every bind, so a recycled row shows the
     * state of the position it now displays.
     */
    private HashMap<Integer,Boolean> map = new HashMap<Integer,Boolean>();

    private int[] mQuestions;
    private int[] mAnswers;

    /**
     * answers needs at least as many entries as questions, because both are indexed by the same
     * position; with three questions and two answers, binding position 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public IssuesListAdapter(int[] questions , int[] answers){
        mQuestions = questions;
        mAnswers = answers;
        // Every position must be seeded, because binding unboxes map.get(position); a missing key
        // would give null and throw a NullPointerException.
        for(int i=0; i < mQuestions.length;i++){
            map.put(i,false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_issues_list,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String question = UbiaApplication.getContext().getString(mQuestions[position]);
        String answer   = UbiaApplication.getContext().getString(mAnswers[position]);
        holder.vQuestion.setText(question);
        holder.vAnswer.setText(answer);
        boolean expanded = map.get(position);
        holder.vArrow.setImageResource(expanded ? R.drawable.ic_down : R.drawable.ic_right);
        holder.vAnswerLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.vQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collapsed row becomes expanded with the down arrow, and an expanded one
                // collapses with the right arrow; the views change directly, without notifying the
                // adapter.
                if(!map.get(position)){
                    map.put(position,true);
                    holder.vArrow.setImageResource(R.drawable.ic_down);
                    holder.vAnswerLayout.setVisibility(View.VISIBLE);
                }else{
                    map.put(position,false);
                    holder.vArrow.setImageResource(R.drawable.ic_right);
                    holder.vAnswerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mQuestions.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout vQuestionLayout;
        private TextView       vQuestion;
        private ImageView      vArrow;
        private LinearLayout   vAnswerLayout;
        private TextView       vAnswer;

        public ViewHolder(View view){
            super(view);
            vQuestionLayout = (RelativeLayout) view.findViewById(R.id.question_layout);
            vQuestion = (TextView) view.findViewById(R.id.question);
            vArrow    = (ImageView)view.findViewById(R.id.arrow);
            vAnswerLayout = (LinearLayout)view.findViewById(R.id.answer_layout);
            vAnswer   = (TextView)view.findViewById(R.id.answer);
        }
    }

}
