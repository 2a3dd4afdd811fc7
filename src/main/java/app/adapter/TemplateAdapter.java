/*
 * Shows TemplateFragment.TemplateItem entries in a RecyclerView, each row with a Glide-loaded
 * thumbnail and a title. Tapping a thumbnail parses the item's id and type as integers. It hands
 * them, with the title, file URL and preview path, to ActivityNavigator.downloadConfigAndPreview.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.flow.ActivityNavigator;
import app.ui.TemplateFragment;

import app.res.LayoutIds;
import app.res.ViewIds;

public class TemplateAdapter extends RecyclerView.Adapter {
    private final List items;
    private final Activity activity;

    /**
     * The list is kept by reference, so later changes show up only after the caller notifies the
     * adapter, and every element must be a TemplateItem.
     */
    public TemplateAdapter(List items, Activity activity, boolean loadSuccess) {
        this.items = items;
        this.activity = activity;
    }

    private void onItemClick(int position, View v) {
        TemplateFragment.TemplateItem item = (TemplateFragment.TemplateItem) items.get(position);
        ActivityNavigator navigator = ActivityNavigator.getInstance();

        // Both fields are strings; "12" parses to 12, while a non-numeric value throws
        // NumberFormatException before navigation starts.
        int id = Integer.parseInt(item.getId());
        int type = Integer.parseInt(item.getType());
        
        navigator.downloadConfigAndPreview(activity, id, type, 
                                        item.getTitle(), 
                                        item.getFileUrl(), 
                                        item.getPreviewPath());
    }

    public void bindItem(TemplateHolder holder, int pos) {
        // The activity is cast to AppCompatActivity for Glide, so any other Activity type throws
        // on bind.
        Glide.with((AppCompatActivity) activity).load(((TemplateFragment.TemplateItem) items.get(pos)).getThumbUrl()).into(holder.thumbnail);
        holder.title.setText(((TemplateFragment.TemplateItem) items.get(pos)).getTitle());

        holder.thumbnail.setOnClickListener((View v) -> {
            // The position captured here is the one used on tap, so it stays as of the last bind.
            onItemClick(pos, v);
        });
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_template, parent, false);
        return new TemplateHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TemplateHolder) holder, position);
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;

        public TemplateHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.iv_cover);
            title = itemView.findViewById(ViewIds.tv_cover_title);
        }
    }
}
