/*
 * Shows media items in a RecyclerView from six parallel lists that share one index. Each row gets
 * a Glide-loaded thumbnail and a title, and tapping the thumbnail sends that index's width,
 * height, title, source and preview to ActivityNavigator.downloadConfigAndPreview. Binding is
 * posted through the activity's UI thread. The row count comes from the titles list, so every
 * other list needs at least as many elements.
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
import com.priratra.globallibs.ui.UiHelper;

import java.util.ArrayList;

import app.flow.ActivityNavigator;

import app.res.LayoutIds;
import app.res.ViewIds;

public class MediaAdapter extends RecyclerView.Adapter {
    private final ArrayList sources;
    private final ArrayList thumbUrls;
    private final ArrayList titles;
    private final ArrayList widths;
    private final ArrayList heights;
    private final ArrayList previews;
    private final Activity activity;

    /**
     * Arguments arrive in a different order from the field declarations: previews comes before
     * sources, and heights is last.
     */
    public MediaAdapter(ArrayList titles, ArrayList thumbUrls, ArrayList widths,
                        ArrayList previews, ArrayList sources, ArrayList heights,
                        Activity activity) {
        this.sources = sources;
        this.thumbUrls = thumbUrls;
        this.titles = titles;
        this.widths = widths;
        this.heights = heights;
        this.previews = previews;
        this.activity = activity;
    }

    private void bindItem(RecyclerView.ViewHolder holder, int pos) {
        ImageView imageView = holder.itemView.findViewById(ViewIds.iv_cover);
        // The stored activity is cast to AppCompatActivity for Glide, so passing any other
        // Activity throws here.
        Glide.with((AppCompatActivity) activity).load((String) thumbUrls.get(pos)).into(imageView);
        attachClick(imageView, pos);
        TextView textView = holder.itemView.findViewById(ViewIds.tv_cover_title);
        textView.setText((CharSequence) titles.get(pos));
    }

    private void onItemClick(int position, View v) {
        // Repeated taps caught by UiHelper.isRapidClick are dropped before any navigation starts.
        if (UiHelper.isRapidClick()) {
            return;
        }
        ActivityNavigator navigator = ActivityNavigator.getInstance();
        
        // Widths and heights are stored as strings and parsed here; for example "1080" becomes
        // 1080, while a non-numeric entry throws NumberFormatException.
        navigator.downloadConfigAndPreview(activity, 
                Integer.parseInt((String) widths.get(position)), 
                Integer.parseInt((String) heights.get(position)), 
                (String) titles.get(position), 
                (String) sources.get(position), 
                (String) previews.get(position));
    }

    private void attachClick(ImageView imageView, int pos) {
        imageView.setOnClickListener((View v) -> {
            onItemClick(pos, v);
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        activity.runOnUiThread(() -> bindItem(holder, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_media, parent, false);
        return new RecyclerView.ViewHolder(v) {
            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
