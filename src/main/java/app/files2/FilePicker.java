/*
 * Opens the system document picker and turns the returned result into a list of FileInfo for the
 * stored callback. Both pick methods save the callback and start the picker with request code
 * 11002, and the host activity must forward its onActivityResult here. Only one callback is held,
 * so a new pick replaces a pending one. Codes 11005 and 11007 are also handled, and their uris are
 * passed through UriHelper.resolveUri before being reloaded.
 */
package app.files2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.file.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FilePicker {
    Uri cameraUri;
    private FileListCallback callback;

    /**
     * Checks in order: the camera code, which ignores data and uses cameraUri; then a multi-select
     * ClipData; then the single data uri. Returns null when data or its uri is missing, while a
     * ClipData with no items gives an empty list.
     */
    private List<FileInfo> parseResult(Intent data, int requestCode) {
        Uri fileUri = null;
        List<FileInfo> ret = new ArrayList<>();
        // camera capture: the result is the uri prepared beforehand
        if (requestCode == 11005) {
            fileUri = cameraUri;
            ret.add(FileUtils.getFileInfoFromUri(fileUri));
            return ret;
        }
        if (data == null) {
            return null;
        }
        ClipData clip =  data.getClipData();
        if(clip!=null){
            for(int i=0;i<clip.getItemCount();i++){
                Uri uri = clip.getItemAt(i).getUri();
                ret.add(FileUtils.getFileInfoFromUri(uri));
            }
            return ret;
        }

        fileUri = data.getData();
        if (fileUri == null) {
            return null;
        }
        ret.add(FileUtils.getFileInfoFromUri(fileUri));
        return ret;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left alone so the activity can route them elsewhere.
        if (requestCode != 11002 &&
                requestCode != 11007 &&
                requestCode != 11005) {
            return;
        }

        if (callback == null) {
            return;
        }
        // Cancelled or failed picks report null, as do results that parseResult cannot read.
        if (resultCode != Activity.RESULT_OK) {
            callback.onResult(null);
            return;
        }
        List<FileInfo> list = parseResult(data, requestCode);
        if (list == null) {
            callback.onResult(null);
            return;
        }
        if((requestCode == 11007) || (requestCode== 11005)){
            List<FileInfo> newlist = new ArrayList<>(list.size());
            for(int i=0;i<list.size();i++){
                FileInfo selected = list.get(i);
                Uri newUri = UriHelper.resolveUri(selected.fileUri, selected);
                newlist.add(FileUtils.getFileInfoFromUri(newUri));
            }
            list = newlist;
        }
        callback.onResult(list);
    }


    public void pickFile(AppCompatActivity activity, FileListCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String mime = "*/*";
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mime.split("\\|"));
        activity.startActivityForResult(intent, 11002);
    }

    public void pickFileWithTypes(AppCompatActivity activity, String[] mimes, FileListCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type lets the picker open, and the mimes array given as EXTRA_MIME_TYPES
        // does the filtering.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        activity.startActivityForResult(intent, 11002);
    }
}
