package adapters;

import android.app.Activity;
import android.net.Uri;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.globallibs.file.FileInfo;
import com.velritec.ppt.R;

import app.files2.ThumbnailUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the files attached to a feedback: one tile per file, then an "add" tile that asks the
 * listener for more files.
 */
public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onFileListChanged(int count);
    }

    private final Activity activity;
    private final Listener listener;
    private final List<FileInfo> files = new ArrayList<>();
    private final Size thumbSize = new Size(200, 200);

    public FileAdapter(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void addFile(FileInfo file) {
        files.add(file);
        notifyDataSetChanged();
    }

    public Uri[] getUris() {
        Uri[] uris = new Uri[files.size()];
        for (int i = 0; i < files.size(); i++) {
            uris[i] = files.get(i).fileUri;
        }
        return uris;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_feedback_file, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView thumb = holder.itemView.findViewById(R.id.fileThumb);
        TextView name = holder.itemView.findViewById(R.id.fileName);
        if (position == files.size()) {
            // The last tile adds files; the listener is told how many there are so far.
            thumb.setImageBitmap(null);
            name.setText("+ 添加");
            holder.itemView.setOnClickListener(v -> listener.onFileListChanged(files.size()));
        } else {
            FileInfo file = files.get(position);
            thumb.setImageBitmap(ThumbnailUtil.loadThumbnail2(file.fileUri, thumbSize));
            name.setText(file.getFullName());
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return files.size() + 1;
    }
}
