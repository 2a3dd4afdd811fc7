/*
 * Shows each visible file as a compact row with its name, size, date and an extension-based icon,
 * on top of the filtering and selection in BaseFileAdapter. Tapping the title or the row toggles
 * the checkbox and reports a one-item pick. In multi-select mode, the checkbox's change listener
 * keeps the selected list matched to the box.
 */
package app.filepicker;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.globallibs.file.FileInfo;

import app.core.IdRes;
import app.core.LayoutRes;

import app.util.AppUtils;

import app.filetype.FileTypeUtil;

public class CompactFileAdapter extends BaseFileAdapter {
    private void onTitleClick(CheckBox cb, FileInfo item, View v) {
        cb.toggle();
        notifyPicked(item);
    }

    private void onRowClick(CheckBox cb, FileInfo item, View v) {
        cb.toggle();
        notifyPicked(item);
    }

    private void onCheckClick(CheckBox cb, FileInfo item, View v) {
        cb.toggle();
        notifyPicked(item);
    }

    /**
     * Runs only after bindItem attaches it, and that happens only when maxSelection is above 1.
     */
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

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // position indexes visibleFiles, not allFiles.
        FileInfo item = (FileInfo) visibleFiles.get(position);

        // 绑定文件数据
        TextView fileTitle = holder.itemView.findViewById(IdRes.fileTitle);
        LinearLayout fileRow = holder.itemView.findViewById(IdRes.fileRow);
        TextView fileDate = holder.itemView.findViewById(IdRes.fileDate);
        TextView fileSize = holder.itemView.findViewById(IdRes.fileSize);
        CheckBox checkBox = holder.itemView.findViewById(IdRes.checkBox);
        LinearLayout checkArea = holder.itemView.findViewById(IdRes.checkArea);
        ImageView fileIcon = holder.itemView.findViewById(IdRes.fileIcon);

        fileTitle.setText(item.getFullName());
        // A size or mtime of zero or less leaves its field blank.
        if (item.fileSize > 0) {
            fileSize.setText(Formatter.formatShortFileSize(context, item.fileSize));
        } else {
            fileSize.setText("");
        }
        if (item.mtime > 0) {
            // mtime is multiplied by 1000 before it reaches formatDate.
            String ms = AppUtils.formatDate(item.mtime * 1000);
            fileDate.setText(ms);
        } else {
            fileDate.setText("");
        }

        // 点标题或行，切换勾选状态，并触发选中事件
        fileTitle.setOnClickListener(v -> onTitleClick(checkBox, item, v));
        fileRow.setOnClickListener(v -> onRowClick(checkBox, item, v));

        // 设置文件图标
        fileIcon.setImageResource(FileTypeUtil.getCompactIcon(item.fileExt));

        if (this.maxSelection <= 1) {
            // 单选模式，隐藏勾选框
            checkArea.setVisibility(View.GONE);
        } else {
            // 点选框，切换勾选状态，并触发选中事件
            checkArea.setOnClickListener(v -> onCheckClick(checkBox, item, v));
            // The listener is replaced before setChecked. This way the sync below changes this
            // item's selection, not that of whatever item the recycled view showed last. select
            // ignores the duplicate add that this causes.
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
        // context is captured here and used by bindItem for size formatting, so binding depends on
        // a holder having been created first.
        View view = LayoutInflater.from(context).inflate(LayoutRes.compactFileItem, null, false);
        return new ViewHolder(view);
    }

}
