/*
 * Shows each visible file as a thumbnail tile loaded from its URI at 300 by 300, using the
 * filtering and selection from BaseFileAdapter. Tapping the thumbnail reports a one-item pick. In
 * multi-select mode, tapping the check area toggles the checkbox and reports a pick, and the
 * checkbox listener keeps the selected list in step. Recycled tiles have their image cleared.
 */
package app.filepicker;

import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.globallibs.file.FileInfo;

import app.core.IdRes;
import app.core.LayoutRes;

import app.files2.ThumbnailUtil;

public class ImageFileAdapter extends BaseFileAdapter {

    Size thumbSize = new Size(300,300);
    /**
     * The two toggles cancel out, so the checked state ends as it began and only the pick is
     * reported.
     */
    private void onThumbClick(CheckBox cb, FileInfo item, View v) {
        cb.toggle();
        cb.toggle();
        notifyPicked(item);
    }

    private void onRowClick(CheckBox cb, FileInfo item, View v) {
        cb.toggle();
        notifyPicked(item);
    }

    private void onCheckedChanged(FileInfo item, CompoundButton cb, boolean isChecked) {
        if (isChecked) {
            select(item);
        } else {
            deselect(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clearing the image on recycle keeps a reused tile from briefly showing the previous
        // file's thumbnail.
        clearThumbnail((ViewHolder) holder);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        FileInfo item = (FileInfo) visibleFiles.get(position);

        // 绑定文件数据
        CheckBox checkBox = holder.itemView.findViewById(IdRes.checkBox);
        LinearLayout checkArea = holder.itemView.findViewById(IdRes.checkArea);
        ImageView fileThumb = holder.itemView.findViewById(IdRes.fileIcon);

        // Every tile requests the same fixed thumbSize.
        fileThumb.setImageBitmap(ThumbnailUtil.loadThumbnail2(item.fileUri, thumbSize));

        // 点缩略图，触发选中事件
        fileThumb.setOnClickListener(v -> onThumbClick(checkBox, item, v));

        if (this.maxSelection <= 1) {
            // 单选模式，隐藏勾选框
            checkArea.setVisibility(View.GONE);
        } else {
            // 点选框，切换勾选状态，并触发选中事件
            checkArea.setOnClickListener(v -> onRowClick(checkBox, item, v));
            // Set before setChecked so that syncing a recycled checkbox updates this item's
            // selection, not the item the tile last showed.
            checkBox.setOnCheckedChangeListener((cb, isChecked) -> {
                onCheckedChanged(item, cb, isChecked);
            });
            // 从列表状态同步勾选框状态
            checkBox.setChecked(isSelected(item));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(LayoutRes.imageFileItem, null, false);
        return new ViewHolder(view);
    }

    public void clearThumbnail(ViewHolder holder) {
        ImageView fileThumb = holder.itemView.findViewById(IdRes.fileIcon);
        fileThumb.setImageDrawable(null);
        // Hands off to the base recycle handling once the image has been cleared.
        super.onViewRecycled(holder);
    }
}
