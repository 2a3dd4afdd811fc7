/*
 * Carries sendMessage's arguments across the asynchronous upload started by UploadCache.start.
 * When the upload reports, onResult passes them with the result to ChatService.sendAfterUpload.
 */
package app.account;

import java.util.HashMap;

import app.callback.Callback2;
import app.callback.ResultCallback2;

public final class SendCallback implements Callback2 {
  public final ChatService chatService;
  public final UploadCache uploadCache;
  public final HashMap map;
  public final String text;
  public final ResultCallback2<Boolean> callback;

  public SendCallback(ChatService chatService, UploadCache uploadCache, HashMap map, String text, ResultCallback2<Boolean> callback) {
    this.chatService = chatService;
    this.uploadCache = uploadCache;
    this.map = map;
    this.text = text;
    this.callback = callback;
  }

  @Override
  public final void onResult(Object result) {
    // A result that is not a Boolean makes the cast throw ClassCastException, and a null result is
    // passed on as null.
    ChatService.sendAfterUpload(this.chatService, this.uploadCache, this.map, this.text, this.callback, (Boolean) result);
  }
}
