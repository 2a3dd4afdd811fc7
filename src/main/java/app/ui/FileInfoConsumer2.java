/*
 * Holds one FileInfo and its list fragment; each callback value is cast to Boolean and forwarded
 * with both to the static invokeDelete.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;

public final class FileInfoConsumer2 implements Callback2 {
  public final FileListFragment owner;
  public final FileInfo fileInfo;

  public FileInfoConsumer2(FileListFragment owner, FileInfo fileInfo) {
    this.owner = owner;
    this.fileInfo = fileInfo;
  }

  @Override
  public final void onValue(Object value) {
    FileListFragment.invokeDelete(owner, fileInfo, (Boolean) value);
  }
}
