/*
 * Keeps the full file list from setData and derives visibleFiles from it using an extension filter
 * and a case-insensitive filename keyword. Subclasses draw visibleFiles and drive the selection
 * helpers from their row views. Every change of data, filter or keyword runs applyFilter, which
 * reports the new count to the listener and redraws the whole list. setListener must run before
 * setData or either filter setter. setData must run before any selection call, because selected
 * starts out null.
 */
package app.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.globallibs.file.FileInfo;

import app.core.AppUtils;

import app.filetype.FileTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表基类，实现过滤、选中状态管理、回调等，由子类实现展示
 */
public abstract class BaseFileAdapter extends RecyclerView.Adapter {
    /**
     * notifyPicked calls onPicked with a new list holding only the tapped item.
     */
    public interface Listener {
        void onPicked(List<FileInfo> picks);

        /**
         * 通知当前显示到列表中的文件数
         */
        void onCountChanged(int count);
    }

    /**
     * Rows are inflated without a parent, so the holder gives them full-width, wrap-content layout
     * params itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.itemView = itemView;
        }
    }

    protected Context context;

    /**
     * 选择过的文件
     */
    protected List<FileInfo> selected;

    /**
     * 搜索关键字
     */
    protected String keyword = "";
    /**
     * 当前的后缀名过滤条件
     */
    protected String[] extFilter = null;

    /**
     * 可选的最大数量，1表示单选，否则为多选
     */
    public int maxSelection = 1;

    /**
     * 原始的所有文件列表，来源：外部传入
     */
    protected List<FileInfo> allFiles = new ArrayList();

    /**
     * 当前显示到列表中的文件，allFiles通过选择指定过滤条件得到
     */
    protected List<FileInfo> visibleFiles = new ArrayList();

    /**
     * With no filter, visibleFiles is the same list object as allFiles. Otherwise it is a new list
     * in allFiles order. An item must pass matchesFilter and, if keyword is non-empty, contain it
     * ignoring case, e.g. keyword "Rep" keeps "report".
     */
    private void applyFilter() {
        if (extFilter == null && keyword.equals("")) {
            // 如果没有过滤条件，源列表就是显示列表
            visibleFiles = allFiles;
        } else {
            // 生成过滤后的显示列表
            visibleFiles = new ArrayList<>();
            for (int i = 0; i < allFiles.size(); i++) {
                FileInfo item = allFiles.get(i);
                if (!matchesFilter(item)) {
                    continue;
                }
                // 关键字过滤
                if (keyword.length() > 0 && !item.fileName.toLowerCase().contains(keyword.toLowerCase())) {
                    continue;
                }

                visibleFiles.add(item);
            }

            for (int i = 0; i < visibleFiles.size(); i++) {
                AppUtils.logDebug("file=" + visibleFiles.get(i).fileName + "-" + visibleFiles.get(i).fileExt);
            }
        }
        // Reports the visible count first, e.g. 3 of 10 files after filtering, then redraws every
        // row.
        listener.onCountChanged(visibleFiles.size());
        notifyDataSetChanged();
    }

    void select(FileInfo item) {
        // 重新绑定时同步勾选框也会回调到这里，避免重复加入
        if (!selected.contains(item)) {
            selected.add(item);
        }
    }

    public List<FileInfo> getSelected() {
        return selected;
    }

    /**
     * Uses equals, as select and deselect do, so any equal FileInfo counts as selected.
     */
    boolean isSelected(FileInfo item) {
        return selected.indexOf(item) >= 0;
    }

    /**
     * 判断当前项是否可见
     */
    boolean matchesFilter(FileInfo item) {
        // A null filter lets every item through; otherwise FileTypeUtil.matchesExt decides.
        if (extFilter == null) {
            return true;
        }
        // 后缀名匹配
        if (FileTypeUtil.matchesExt(item.fileExt, extFilter)) {
            return true;
        }
        return false;
    }

    void notifyPicked(FileInfo item) {
        List<FileInfo> list = new ArrayList<>();
        list.add(item);
        this.listener.onPicked(list);
    }

    @Override
    public int getItemCount() {
        return visibleFiles.size();
    }

    void deselect(FileInfo item) {
        selected.remove(item);
    }

    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 设置后缀名过滤器
     *
     * @param extArr 后缀名字符串数组，如：["doc", "png", "pdf"]
     */
    public void setExtFilter(String[] extArr) {
        // Only a null-to-null change is skipped; any other call re-filters, even with the same
        // array.
        if (this.extFilter == null && extArr == null) {
            return;
        }
        this.extFilter = extArr;
        applyFilter();
    }

    /**
     * 设置文件名中需要包含某些字词，空表示不过滤
     *
     * @param keyword 字词
     */
    public void setKeyword(String keyword) {
        // Null is treated as the empty keyword, which turns keyword filtering off. An unchanged
        // keyword returns without re-filtering.
        if (keyword == null) {
            keyword = "";
        }
        if (keyword.equals(this.keyword)) {
            return;
        }
        this.keyword = keyword;
        applyFilter();
    }

    /**
     * 设置列表数据源
     */
    public void setData(List<FileInfo> list) {
        // Keeps the caller's list itself and starts a fresh selection; applyFilter then reassigns
        // visibleFiles.
        allFiles = list;
        visibleFiles = list;
        selected = new ArrayList<FileInfo>();
        applyFilter();
    }

}
