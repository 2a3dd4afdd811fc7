/*
 * Captures a FileInfo and the list fragment, then forwards every callback value, cast to Boolean,
 * with both to the static invokeUpload.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;

public final class FileInfoConsumer3 implements Callback2 {
  public final FileListFragment owner;
  public final FileInfo fileInfo;

  public FileInfoConsumer3(FileListFragment owner, FileInfo fileInfo) {
    this.owner = owner;
    this.fileInfo = fileInfo;
  }

  @Override
  public final void onValue(Object value) {
    FileListFragment.invokeUpload(owner, fileInfo, (Boolean) value);
  }
}
