/*
 * Wraps the editor's save callback and forwards both outcomes to it. Only a successful result then
 * adds the activity's fileType and savePath to FileRecordStore.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.files.FileRecordStore;

class ShareResultCallback implements Callback2 {
	final EditorMenuListener menuListener;
	final Callback2 callback;

	ShareResultCallback(EditorMenuListener menuListener, Callback2 callback) {
		this.menuListener = menuListener;
		this.callback = callback;
	}

	@Override
	public void onError(Object o) {
		callback.onError(o);
	}

	@Override
	public void onResult(Object o) {
		// Forwarded first, so the caller hears of success before the path is recorded.
		callback.onResult(o);
		FileRecordStore.INSTANCE.addPath(menuListener.activity.fileType, menuListener.activity.savePath, null);
	}
}
