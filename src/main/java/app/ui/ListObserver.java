/*
 * Binds a HomeFragment and a FileProcessor to a Callback2, so that a later result can be handed
 * back to HomeFragment together with both of them. Errors go to CallbackHelper2.onError.
 */
package app.ui;

import app.flow.FileProcessor;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

/**
 * Passes each result uncast to HomeFragment.onPdfConverted, together with the FileProcessor
 * captured at construction.
 */
public final class ListObserver implements Callback2 {
    public final HomeFragment owner;
    public final FileProcessor list;

    public ListObserver(HomeFragment homeFragment, FileProcessor fileProcessor) {
        this.owner = homeFragment;
        this.list = fileProcessor;
    }

    @Override
    public void onError(Object value) {
        CallbackHelper2.onError(this, value);
    }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onPdfConverted(this.owner, this.list, obj);
    }
}
