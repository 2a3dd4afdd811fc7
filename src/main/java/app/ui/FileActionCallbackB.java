/*
 * Carries a FileListFragment and one FileInfo into a Callback2; on success the value, cast to
 * Boolean, goes with both to FileListFragment.invokeSendCopy, and failures go to
 * CallbackHelper2.handleFailure.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import callback.CallbackHelper2;
import callback.Callback2;

public final class FileActionCallbackB implements Callback2 {

    public final FileListFragment fragment;

    public final FileInfo fileInfo;

    public FileActionCallbackB(FileListFragment fileListFragment, FileInfo fileInfo) {
        this.fragment = fileListFragment;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        FileListFragment.invokeSendCopy(this.fragment, this.fileInfo, (Boolean) obj);
    }
}
