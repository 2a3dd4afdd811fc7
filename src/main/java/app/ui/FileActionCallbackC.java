/*
 * Holds a fragment and a file until a Callback2 outcome arrives: failures pass to
 * CallbackHelper2.handleFailure, and success sends both fields and the value cast to Boolean to
 * FileListFragment.invokeEdited.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import callback.CallbackHelper2;
import callback.Callback2;

public final class FileActionCallbackC implements Callback2 {

    public final FileListFragment fragment;

    public final FileInfo fileInfo;

    public FileActionCallbackC(FileListFragment fileListFragment, FileInfo fileInfo) {
        this.fragment = fileListFragment;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        FileListFragment.invokeEdited(this.fragment, this.fileInfo, (Boolean) obj);
    }
}
