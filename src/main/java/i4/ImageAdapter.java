/*
 * Lists the images chosen for a feedback, followed by one extra add cell, so the count is always
 * one more than the number of images. addFile appends an image and redraws the list; getFileUris
 * returns the uris in the order they were added. An image cell shows its picture through Glide and
 * ignores taps, while the last cell hides the picture and reports its position to the listener.
 */
package i4;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priratra.globallibs.file.FileInfo;
import com.velritec.ppt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The images attached to a feedback, and a last cell that adds one.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAddListener {
        void onAddClick(int position);
    }

    private final Context context;
    private final OnAddListener listener;
    /**
     * Entries are only appended; nothing here removes one.
     */
    private final List<FileInfo> files = new ArrayList<>();

    public ImageAdapter(Context context, OnAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addFile(FileInfo file) {
        files.add(file);
        notifyDataSetChanged();
    }

    public Uri[] getFileUris() {
        Uri[] uris = new Uri[files.size()];
        for (int i = 0; i < files.size(); i++) {
            uris[i] = files.get(i).fileUri;
        }
        return uris;
    }

    @Override
    public int getItemCount() {
        // The +1 is the add cell, so an empty list still shows one cell.
        return files.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View add = holder.itemView.findViewById(R.id.feedback_add);
        android.widget.ImageView image = holder.itemView.findViewById(R.id.feedback_image);
        // With 2 files, positions 0 and 1 show images and position 2 is the add cell.
        if (position < files.size()) {
            add.setVisibility(View.GONE);
            Glide.with(context).load(files.get(position).fileUri).into(image);
            // Rows are reused, so a view that was an add cell must drop its click listener.
            holder.itemView.setOnClickListener(null);
        } else {
            add.setVisibility(View.VISIBLE);
            // Clearing the drawable keeps a recycled image row's picture from showing under the
            // add cell.
            image.setImageDrawable(null);
            holder.itemView.setOnClickListener(v -> listener.onAddClick(holder.getBindingAdapterPosition()));
        }
    }
}
