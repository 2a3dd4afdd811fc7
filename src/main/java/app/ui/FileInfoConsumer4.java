/*
 * Keeps a FileInfo and the owning list fragment; each value is cast to Boolean and handed with
 * both to the static invokeConvert.
 */
package app.ui;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;

public final class FileInfoConsumer4 implements Callback2 {
  public final FileListFragment owner;
  public final FileInfo fileInfo;

  public FileInfoConsumer4(FileListFragment owner, FileInfo fileInfo) {
    this.owner = owner;
    this.fileInfo = fileInfo;
  }

  @Override
  public final void onValue(Object value) {
    FileListFragment.invokeConvert(owner, fileInfo, (Boolean) value);
  }
}
