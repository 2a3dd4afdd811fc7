/*
 * Binds one FileInfo and its list fragment to a value callback; each value is cast to Boolean and
 * passed with both to invokeDownloaded.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;

public final class FileInfoConsumer1 implements Callback2 {
  public final FileListFragment owner;
  public final FileInfo fileInfo;

  public FileInfoConsumer1(FileListFragment owner, FileInfo fileInfo) {
    this.owner = owner;
    this.fileInfo = fileInfo;
  }

  @Override
  public final void onValue(Object value) {
    FileListFragment.invokeDownloaded(owner, fileInfo, (Boolean) value);
  }
}
