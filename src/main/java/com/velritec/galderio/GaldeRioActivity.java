/*
 * Takes the document's url, name, save path, size and type from intent extras and opens them in a
 * GaldeRioView placed in editor_container. An EditorMenuListener receives the view's menu, save
 * and close events. The integrity check runs before anything else. initFields must precede
 * setupEditorView because the view opens with the fields it sets. Back presses go through the
 * editor's popup handling instead of finishing directly.
 */
package com.velritec.galderio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.base.BaseActivity;
import dao.EditorHistoryDao;
import app.galderio.GaldeRioView;
import app.galderio.SessionStore;
import com.velritec.ppt.db.entity.EditorHistory;
import app.files2.FileTypes;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.velritec.ppt.db.AppDataBase;
import editor.GaldeRioCallback;
import np.AppIntegrityGuard;

/**
 * Hosts GaldeRioView for one document described by intent extras, and records that document in
 * editor history on open and again on exit.
 */
public class GaldeRioActivity extends BaseActivity {

	GaldeRioView editorView;
	private String docUrl;
	private String editorUrl;
	private String fileName;
	String savePath;
	private int fileSize;
	String fileType;
	private int fileKind;
	private AppDataBase database;
	View statusBarView;

	/**
	 * Static entry that passes a popup-close result to backIfNoPopup.
	 */
	public static void onClosePopup(GaldeRioActivity activity, String result) {
		activity.backIfNoPopup(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the editor after the default handling.
		editorView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly; it goes through the editor's closePopup with
		// a GaldeRioCallback.
		editorView.closePopup(new GaldeRioCallback(this));
	}

	final void saveHistoryAndClose() {
        saveHistory();
        // Called from EditorMenuListener.onClose. The history row is queued first, and the close
        // step runs through runOnUi.
        runOnUi(this::closeEditor);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Checked before super.onCreate, so a failed check exits the process before any layout is
        // set.
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_doc_editor);

		// Must follow setContentView because initFields looks up the status bar view. Must precede
		// setupEditorView, which opens the editor with the fields set here.
		initFields();
		
		setupEditorView();
		
		((ViewGroup) findViewById(ViewIds.editor_container)).addView(editorView);
	}
	
	private void setupEditorView(){
		editorView = new GaldeRioView(this);
		editorView.nativeSave = true;
		editorView.open(editorUrl, fileName, savePath, fileSize);
		editorView.setActivity(this);
		editorView.setVIP(AccountManager.getInstance().isTrial());
		editorView.setListener(new EditorMenuListener(this));
	}
	
	private void initFields(){
		database = AppDataBase.getInstance(getApplicationContext());
		Intent i = getIntent();
		editorUrl = i.getStringExtra("editor_url");
		fileName = i.getStringExtra("filename");
        savePath = i.getStringExtra("save_filepath");
        // A missing file_size becomes 0.
        fileSize = i.getIntExtra("file_size", 0);
        fileType = i.getStringExtra("type");
        fileKind = FileTypes.getFileTypeOfPath(savePath);
        statusBarView = findViewById(ViewIds.status_bar);

		// The value "last_open" is replaced by the session url for history rows; the editor itself
		// still opens editorUrl.
		docUrl = "last_open".equals(editorUrl) ? SessionStore.getSessionUrl() : editorUrl;
		saveHistory();
		setImmersiveBar(false, statusBarView);
	}
	
	private void closeEditor(){
		editorView.release();
		editorView.destroy();
		finish();
	}

	private void backIfNoPopup(String popupResult) {
		// Only a null result goes back. A non-null result leaves the editor as it is.
		if (popupResult == null) {
			editorView.handleBackPressed();
		}
	}

	private void insertHistory(EditorHistory item){
		EditorHistoryDao dao = database.getEditorHistoryDao();
		dao.insert(item);
	}

	private void saveHistory() {
		// No row is written when docUrl is null, for example when last_open has no session url or
		// editor_url is absent.
		if (docUrl == null) {
			return;
		}
		EditorHistory item = new EditorHistory(docUrl, fileName, fileKind, fileSize, savePath);
		// Each call inserts on a new thread, off the UI thread. Inserts from initFields and
		// saveHistoryAndClose may run at the same time.
		new Thread(() -> insertHistory(item)).start();
	}
}
