/*
 * Shows the files in the personal working directory as a vertical list and drives per-file actions
 * from a popup menu. Each resume rebuilds the list from FileRepository and binds each row to a
 * click that first passes a login gate and then opens an ActionMenu whose ids depend on whether
 * the file is a PPT. Selected ids are dispatched to rename, share, download, delete, edit and PDF
 * or PPT export handlers; most of these go through an ActivityNavigator gate before acting, and
 * the rename, delete and export paths rebuild the list afterwards. rootView comes from
 * onCreateView and activity from onAttach, so both must be set before refreshFileList or a menu
 * runs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.account.EventTracker;
import app.base.BaseFragment;
import app.callback.PickCallback;
import app.dialog.ToastUtil;
import app.dialog2.InputDialog;
import app.files.ActionMenu;
import app.files.FileRecordStore;
import app.files2.FileRepository;
import app.files2.FileUtils;
import app.filetype.FileTypeUtil;
import app.flow.ActivityNavigator;
import app.flow.FileProcessor;
import app.flow.UsageQuota;
import app.prompt.DialogHelper;
import app.res.StringRes;
import app.stats.Analytics;
import app.util.ShareUtils;
import app.util.StringUtils;

import com.priratra.globallibs.file.FileInfo;

import java.io.File;
import java.util.List;

public class FileListFragment extends BaseFragment {
    /**
     * Inflated fragment_list layout, set in onCreateView; every list and button lookup reads it,
     * so refreshFileList cannot run before it exists.
     */
    private View rootView;

    /**
     * Hosting activity captured in onAttach; used for the icon drawables, the action menu and the
     * rename dialog.
     */
    public Activity activity;


    /**
     * Rebuilds the list from scratch: it clears all rows, lists the working directory, inflates
     * one row per file and then toggles the empty placeholder. It runs from onResume and again
     * after a rename, a delete or an export.
     */
    public void refreshFileList() {
        LinearLayout layout = rootView.findViewById(R.id.files);
        layout.removeAllViews();

        // 从个人工作目录加载文件列表
        String workplaceDir = UsageQuota.getInstance().getMyFilesDir();

        List<FileInfo> workplaceFiles = FileRepository.listFiles(workplaceDir);
        // A null listing returns after the rows were already cleared, so the list stays empty and
        // the placeholder keeps whatever visibility it had before.
        if (workplaceFiles == null) {
            return;
        }

        //遍历所有文件
        for (int i = 0; i < workplaceFiles.size(); i++) {
            FileInfo fileInfo = workplaceFiles.get(i);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.file_item, null);
            // From here on the row is the file_box view: it gets the click listener, holds the
            // icon and the name, and is the view added to the list.
            inflate = inflate.findViewById(R.id.file_box);

            ImageView imageView = inflate.findViewById(R.id.file_icon);
            TextView textView = inflate.findViewById(R.id.file_name);

            // Each row's listener captures its own FileInfo, so a tap acts on the file shown in
            // that row.
            inflate.setOnClickListener(v -> onItemClick(fileInfo, v));

            textView.setText(fileInfo.getFullName());
            // The icon comes from the first type check that matches; an extension that matches
            // none of them keeps the layout's default icon background.
            if (FileTypeUtil.isPdf(fileInfo.fileExt)) {
                imageView.setBackground(activity.getDrawable(R.drawable.ic_pdf));
            } else if (FileTypeUtil.isTxt(fileInfo.fileExt)) {
                imageView.setBackground(activity.getDrawable(R.drawable.ic_txt));
            } else if (FileTypeUtil.isWord(fileInfo.fileExt)) {
                imageView.setBackground(activity.getDrawable(R.drawable.ic_word));
            } else if (FileTypeUtil.isExcel(fileInfo.fileExt)) {
                imageView.setBackground(activity.getDrawable(R.drawable.ic_excel));
            } else if (FileTypeUtil.isPpt(fileInfo.fileExt)) {
                imageView.setBackground(activity.getDrawable(R.drawable.ic_ppt));
            }

            //添加到界面
            layout.addView(inflate);
        }

        // The placeholder is shown only when no row was added, for example when the directory is
        // empty.
        if (layout.getChildCount() > 0) {
            rootView.findViewById(R.id.plhView).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.plhView).setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        rootView.findViewById(R.id.btn_new_file).setOnClickListener(this::onNewFileClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up files that were added or changed while this fragment
        // was not in front.
        refreshFileList();
    }

    // ==================== 业务方法 ====================

    private void onNewFileClick(View view) {
        ActivityNavigator.getInstance().openRecovery(requireContext());
    }

    private void onItemClick(FileInfo file, View view) {
        // The menu opens only after the login gate reports back; a false result makes
        // showActionMenu return without showing anything.
        ActivityNavigator.getInstance().requireLoginOrRun(requireBaseActivity(), success -> showActionMenu(file, success));
    }

    // 非PPT文件的菜单项
    final int[] defaultMenuIds = new int[]{1, 6, 7, 8};
    // PPT文件的菜单项
    final int[] docMenuIds = new int[]{1, 6, 7, 5};

    /**
     * Maps a menu id to its handler: 2 edit, 3 rename, 4 share, 5 PDF export, 8 PPT export, 9
     * confirmed download, 10 delete dialog. Ids without a branch do nothing.
     */
    private void onMenuItemSelected(FileInfo fileInfo, int menuItemId) {
        if (menuItemId == 2) {
            onEditPptClick(fileInfo);
        } else if (menuItemId == 3) {
            onRenameClick(fileInfo);
        } else if (menuItemId == 4) {
            onShareClick(fileInfo);
        } else if (menuItemId == 5) {
            onExportPdfClick(fileInfo);
        } else if (menuItemId == 8) {
            onExportPptClick(fileInfo);
        } else if (menuItemId == 9) {
            // 确认后下载文件
            DialogHelper.showConfirm((AppCompatActivity) requireActivity(), confirmed -> {
                if (confirmed) {
                    downloadFile(fileInfo);
                } else {
                    // The confirm result can arrive after the fragment was detached, when
                    // requireActivity would throw, so the declined toast is skipped in that case.
                    if (!isAdded()) return;

                    ToastUtil.showResWithContext(requireActivity(), StringRes.download_declined);
                }
            });
        } else if (menuItemId == 10) {
            showPathDialog(fileInfo);
        }
    }

    private void showActionMenu(FileInfo fileInfo, Boolean include) {
        if(!include){
            return;
        }
        // PPT files get docMenuIds, which ends with 5 (PDF export); every other type gets
        // defaultMenuIds, which ends with 8 (PPT export).
        new ActionMenu().show(activity, fileInfo.getFullName(),
                FileTypeUtil.isPpt(fileInfo.fileExt) ? docMenuIds : defaultMenuIds,
                menuItemId -> {
                    onMenuItemSelected(fileInfo, menuItemId);
                });
    }

    //下载文件
    private void downloadFile(FileInfo fileInfo) {
        // Logged before the login gate, so it counts attempts, including ones the gate then
        // refuses.
        Analytics.logEvent("下载");
        ActivityNavigator.getInstance().requireLoginThen(requireBaseActivity(), success -> {
            if (!success) return;

            //保存到下载目录
            if(FileUtils.saveToDownloads(fileInfo)){
                ToastUtil.showResWithContext(requireActivity(), StringRes.download_success);

                Analytics.logEvent("下载成功" + FileRecordStore.INSTANCE.classifyPath(fileInfo.getPath()));
            }else{
                ToastUtil.showResWithContext(requireActivity(), StringRes.download_failed);
            }
        });
    }

    private void onShareClick(FileInfo fileInfo) {
        Analytics.logEvent("分享");
        // The first step of task 710001 is reported on the tap, before login; reportSecond runs
        // only after login succeeds and the share has been started.
        EventTracker.getInstance().reportFirst(710001);

        ActivityNavigator.getInstance().requireLoginThen(requireBaseActivity(), success -> {
            if (!success) return;

            String workplaceDir = UsageQuota.getInstance().getMyFilesDir();
            // The shared path is the working directory string joined directly to the file's full
            // name.
            ShareUtils.shareFilePath(requireBaseActivity(),
                    workplaceDir + fileInfo.getFullName());

            Analytics.logEvent("分享成功" + FileRecordStore.INSTANCE.classifyPath(fileInfo.getPath()));

            //完成第二个任务
            EventTracker.getInstance().reportSecond(710001);
        });
    }


    private void onEdited(FileInfo fileInfo, Boolean include) {
        String classify = FileRecordStore.INSTANCE.classifyPath(fileInfo.getPath());

        ActivityNavigator.getInstance().requireLoginForFileEdit(requireBaseActivity(), fileInfo, "edit", classify);
    }

    private void showRenameDialog(FileInfo fileInfo) {
        String workplaceDir = UsageQuota.getInstance().getMyFilesDir();

        // The input starts with the base name only (fileName, without extension); rename adds the
        // extension back.
        InputDialog dialog = InputDialog.newInstance(getString(StringRes.rename),
                null,
                fileInfo.fileName, null, null, true);
        dialog.setPickCallback(new PickCallback() {
            @Override
            public void onPicked(Object content) {
                rename((String) content);
            }

            @Override
            public void onCancel() {

            }

            public void rename(String newFileName) {
                newFileName = StringUtils.sanitizeFileName(newFileName);

                if (StringUtils.isEmptyString(newFileName)) {
                    showMessage(StringRes.file_name_empty);
                    return;
                }

                // The check compares sanitized base names before the extension is appended. For
                // example, with report.pptx, typing report returns without change, while typing q3
                // goes on as q3.pptx.
                if (newFileName.equals(fileInfo.fileName)) {
                    return;
                }

                // 保持扩展名不变
                newFileName += "." + fileInfo.fileExt;
                // 检查新文件名是否已存在
                if (FileRepository.exists(workplaceDir,newFileName)) {
                    showMessage(StringRes.file_name_exists);
                    return;
                }

                // 获取原文件的完整路径
                File originalFile = new File(workplaceDir + fileInfo.getFullName());

                // 创建目标文件
                File destFile = new File(workplaceDir + newFileName);

                // 执行重命名操作
                if (!originalFile.renameTo(destFile)) {
                    return;
                }

                // Updates FileRecordStore with the new and the old path once the rename has
                // succeeded.
                FileRecordStore.INSTANCE.renamePath(destFile.getPath(), originalFile.getPath());

                runOnUi(()->{
                    refresh();
                });
            }

            private void refresh(){
                refreshFileList();
            }
        });
        dialog.show(activity);
    }

    /**
     * Opens a ConfirmDeleteDialog for the file's full path. When its callback fires, the file's
     * record is removed from FileRecordStore and the list is rebuilt; the callback's argument is
     * not checked.
     */
    private void showPathDialog(FileInfo fileInfo) {
        String workplaceDir = UsageQuota.getInstance().getMyFilesDir();
        ConfirmDeleteDialog deleteDialog = new ConfirmDeleteDialog();
        deleteDialog.setFilePath(workplaceDir + fileInfo.getFullName());
        deleteDialog.show(getParentFragmentManager(), "");

        deleteDialog.setCallback(ok -> {
            FileRecordStore.INSTANCE.removePath(fileInfo.getPath());
            refreshFileList();
        });


    }

    private void onRenameClick(FileInfo fileInfo) {
        showRenameDialog(fileInfo);
    }


    private void onEditPptClick(FileInfo fileInfo) {
        Analytics.logEvent("编辑PPT");

        // Editing passes the VIP gate first; onEdited then calls requireLoginForFileEdit with the
        // file's classifyPath value and the "edit" tag.
        ActivityNavigator.getInstance().gateWithVip(activity, success -> onEdited(fileInfo, success));

    }

    // 调用导出PDF的API
    private void onExportPdfClick(FileInfo fileInfo) {
        Analytics.logEvent("导出PDF");

        // The "ppt_pdf" tag goes to the download gate; a false result stops before any export work
        // starts.
        ActivityNavigator.getInstance().requireLoginForDownload(requireBaseActivity(), "ppt_pdf", consume -> {
            if (!consume) {
                return;
            }
            // After the export callback the list is rebuilt through runOnUi, whatever the result
            // holds.
            new FileProcessor().exportPdf(requireBaseActivity(),
                    fileInfo, result -> {
                        //刷新页面
                        runOnUi(() -> refreshFileList());
                    });
        });
    }

    // 调用导出PPT的API
    private void onExportPptClick(FileInfo fileInfo) {
        Analytics.logEvent("导出PPT");

        // Same flow as the PDF export, using the "pdf_ppt" tag and exportPpt.
        ActivityNavigator.getInstance().requireLoginForDownload(requireBaseActivity(), "pdf_ppt", consume -> {
            if (!consume) {
                return;
            }
            new FileProcessor().exportPpt(requireBaseActivity(),
                    fileInfo, result -> {
                        //刷新页面
                        runOnUi(() -> refreshFileList());
                    });
        });
    }
}
