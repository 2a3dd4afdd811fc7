/*
 * Ties one FileListFragment to the FileInfo it acts on: failures go to
 * CallbackHelper2.handleFailure, and a success value, cast to Boolean, reaches
 * FileListFragment.invokeShare together with both fields.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import callback.CallbackHelper2;
import callback.Callback2;

public final class FileActionCallbackA implements Callback2 {

    public final FileListFragment fragment;

    public final FileInfo fileInfo;

    public FileActionCallbackA(FileListFragment fileListFragment, FileInfo fileInfo) {
        this.fragment = fileListFragment;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        FileListFragment.invokeShare(this.fragment, this.fileInfo, (Boolean) obj);
    }
}
