/*
 * Shows a JSON array of question strings as a numbered list and reports a tapped row to the
 * listener given at construction. setQuestions replaces the whole array and redraws every row. The
 * array must not be null, since getItemCount reads its length.
 */
package i4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

import org.json.JSONArray;

/**
 * The hot questions of the customer service screen; a tap reports the question and its row.
 */
public class HotQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String question, int index);
    }

    private JSONArray questions;
    private final OnItemClickListener listener;

    public HotQuestionAdapter(JSONArray questions, OnItemClickListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    public void setQuestions(JSONArray questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions.length();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_question, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // optString turns a non-string entry into its text. Numbering starts at 1, so row 0 reads
        // "1. " followed by the question.
        String question = questions.optString(position);
        ((TextView) holder.itemView.findViewById(R.id.question_text)).setText((position + 1) + ". " + question);
        // The position is read at tap time, so it follows moves made after binding; it is -1
        // (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(question, holder.getBindingAdapterPosition()));
    }
}
