/*
 * Lists PPT templates in a RecyclerView from three parallel lists of titles, thumbnail URLs and
 * ids that share one index. Each PptTemplateHolder looks up its views once. Its bind method then
 * loads the styled thumbnail with Glide, sets the title and makes the thumbnail call
 * ActivityNavigator.requireLoginForDocument for that index's id and title.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priratra.globallibs.ui.UiHelper;

import java.util.ArrayList;

import app.flow.ActivityNavigator;

import app.res.LayoutIds;
import app.res.ViewIds;

public class PptTemplateAdapter extends RecyclerView.Adapter {

    private final ArrayList titles;
    private final ArrayList thumbUrls;
    private final ArrayList ids;

    private Activity ctx;

    /**
     * The row count follows titles, so ids and thumbUrls need at least as many entries at the same
     * indexes.
     */
    public PptTemplateAdapter(Activity ctx, ArrayList titles, ArrayList thumbUrls, ArrayList ids, ArrayList downloadUrls, ArrayList widths, ArrayList previewFileNames) {
        this.titles = titles;
        this.thumbUrls = thumbUrls;
        this.ids = ids;

        this.ctx = ctx;
    }
    
    /**
     * Non-static so its click handler can read the adapter's ids, titles and ctx.
     */
    public class PptTemplateHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView title;

        public PptTemplateHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.iv_ppt_cover);
            title = itemView.findViewById(ViewIds.tv_ppt_title);
        }

        private void onItemClick(int position, View v) {
            // The fixed strings "edit" and "template_ppt" are passed along with the id and title.
            ActivityNavigator.getInstance().requireLoginForDocument(ctx, (String) ids.get(position), (String) titles.get(position), "edit", "template_ppt");
        }

        public void bind(int position) {
            // The raw URL first goes through UiHelper.withImageStyle, and Glide is bound to the
            // row view's context rather than the stored activity.
            Glide.with(itemView.getContext()).load(UiHelper.withImageStyle((String) thumbUrls.get(position))).into(thumbnail);
            title.setText((CharSequence) titles.get(position));
            thumbnail.setOnClickListener((View v) -> {
                onItemClick(position, v);
            });
        }
    }

    public void bindItem(PptTemplateHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public PptTemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_ppt_template, parent, false);
        return new PptTemplateHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PptTemplateHolder) holder, position);
    }
}
