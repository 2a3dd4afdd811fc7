package app.adapter;

import app.util.AppUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.velritec.ppt.db.entity.EditorHistory;

import app.res.Drawable;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Adapter for EditorHistory rows. It shares the item_record layout and view ids with RecoveryAdapter,
 * but always shows the primary file icon.
 */
public class RecordAdapter extends ListAdapter {
    public interface RecordClickListener {
        void onClick(EditorHistory bean);
    }

    private RecordClickListener listener;

    /**
     * The callback is called directly on every action tap with no null check, so it must be
     * non-null.
     */
    public RecordAdapter(RecordClickListener callback) {
        super(new RecordDiffCallback());
        this.listener = callback;
    }

    private void onItemClick(EditorHistory bean, View v) {
        listener.onClick(bean);
    }

    public void bindItem(RecordHolder holder, int pos) {
        // getItem returns Object here, so every element of the submitted list must be an EditorHistory
        // or this cast throws.
        EditorHistory item = (EditorHistory) getItem(pos);

        holder.icon.setImageResource(Drawable.ic_file_primary);
        holder.title.setText(item.docName);
        // The timestamp is passed to AppUtils.formatDate as is. RecoveryAdapter scales its seconds value
        // by 1000 first.
        holder.time.setText(AppUtils.formatDate(item.updateTime));

        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows, not an earlier one.
        holder.actionButton.setOnClickListener((View v) -> {
            onItemClick(item, v);
        });
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_record, parent, false);
        return new RecordHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RecordHolder) holder, position);
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        TextView actionButton;
        TextView time;
        TextView title;
        ImageView icon;
        public RecordHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(ViewIds.iv_item_icon);
            title = itemView.findViewById(ViewIds.tv_item_name);
            time = itemView.findViewById(ViewIds.tv_item_time);
            actionButton = itemView.findViewById(ViewIds.tv_item_action);
        }
    }

    /**
     * Both callbacks go through EditorHistory.equals, so identity and content count as the same test
     * here.
     */
    static class RecordDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameRecord((EditorHistory) oldItem, (EditorHistory) newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return hasSameContent((EditorHistory) oldItem, (EditorHistory) newItem);
        }

        /**
         * Both arguments must be non-null because equals is called on oldItem.
         */
        public boolean isSameRecord(EditorHistory oldItem, EditorHistory newItem) {
            return oldItem.equals(newItem);
        }

        public boolean hasSameContent(EditorHistory oldItem, EditorHistory newItem) {
            return oldItem.equals(newItem);
        }
    }
}
