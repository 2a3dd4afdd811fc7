/*
 * Shows RecoveryBean rows in the shared item_record layout through a ListAdapter, so rows come
 * from the list submitted to it and are diffed by RecoveryDiffCallback. Each bind picks an icon
 * from the file extension, labels the action button by the ongoing flag, and shows the name and
 * formatted time. Taps on the action button go to the RecoveryClickListener given at construction.
 */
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

import com.velritec.ppt.data.bean.RecoveryBean;

import app.filetype.FileTypeUtil;

import app.res.Drawable;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.res.StringRes;

public class RecoveryAdapter extends ListAdapter {
    public interface RecoveryClickListener {
        void onClick(RecoveryBean bean);
    }

    private RecoveryClickListener listener;

    /**
     * The callback is stored as given and invoked on each action-button tap, so a null listener
     * throws only when a row is tapped.
     */
    public RecoveryAdapter(RecoveryClickListener callback) {
        super(new RecoveryDiffCallback());
        this.listener = callback;
    }

    private void onItemClick(RecoveryBean bean, View v) {
        listener.onClick(bean);
    }

    public void bindItem(RecoveryHolder holder, int pos) {
        // Every element of the submitted list must be a RecoveryBean, or this cast throws.
        RecoveryBean item = (RecoveryBean) getItem(pos);

        // The icon is cleared when ext matches neither of these two checks.
        if (FileTypeUtil.isPptExt(item.ext)) {
            holder.icon.setImageResource(Drawable.ic_file_primary);
        } else if (FileTypeUtil.isWordExt(item.ext)) {
            holder.icon.setImageResource(Drawable.ic_file_secondary);
        } else {
            holder.icon.setImageDrawable(null);
        }

        if (item.ongoing) {
            // The button text is set on both branches because holders are recycled; leaving one
            // branch out would keep a previous row's label.
            holder.actionButton.setText(StringRes.label_ongoing);
        } else {
            holder.actionButton.setText(StringRes.label_not_ongoing);
        }

        // Captures the bean bound now, so a tap reports the item from the last bind of this
        // holder.
        holder.actionButton.setOnClickListener((View v) -> {
            onItemClick(item, v);
        });

        holder.title.setText(item.name);
        // time is stored in seconds
        holder.time.setText(AppUtils.formatDate(item.time * 1000));
    }

    @NonNull
    @Override
    public RecoveryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_record, parent, false);
        return new RecoveryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RecoveryHolder) holder, position);
    }

    class RecoveryHolder extends RecyclerView.ViewHolder {
        TextView actionButton;
        TextView time;
        TextView title;
        ImageView icon;
        public RecoveryHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(ViewIds.iv_item_icon);
            title = itemView.findViewById(ViewIds.tv_item_name);
            time = itemView.findViewById(ViewIds.tv_item_time);
            actionButton = itemView.findViewById(ViewIds.tv_item_action);
        }
    }

    /**
     * Identity uses RecoveryBean.equals while content compares only url. For example, two equal
     * beans whose urls differ count as the same row with changed content, so that row is rebound
     * rather than removed and inserted.
     */
    static class RecoveryDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameItem((RecoveryBean) oldItem, (RecoveryBean) newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return isSameContent((RecoveryBean) oldItem, (RecoveryBean) newItem);
        }

        public boolean isSameItem(RecoveryBean oldItem, RecoveryBean newItem) {
            return oldItem.equals(newItem);
        }

        public boolean isSameContent(RecoveryBean oldItem, RecoveryBean newItem) {
            // A null url on the old item throws here.
            return oldItem.url.equals(newItem.url);
        }
    }
}
