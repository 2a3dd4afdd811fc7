/*
 * Receives the FileInfo list chosen in a picker, or null when FilePicker gets a cancelled or
 * unreadable result.
 */
package app.files2;

import com.priratra.globallibs.file.FileInfo;

import java.util.List;

public interface FileListCallback {
    void onResult(List<FileInfo> selectedFiles);
}
