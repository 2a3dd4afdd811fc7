/*
 * Drives the customer-service screens reached from the mine tab under Robolectric, and checks both
 * what they show and what the test server records. Each test starts with openMineTab and moves
 * between screens with open and started from MineTabTest. Assertions read views, the latest dialog
 * and toasts. Submitted forms are read back from server.feedback, a list of field maps in the
 * order the server received them. The chat tests never render the WebView: they take the URL it
 * was told to load, or call its chrome client directly.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelio.ktlibs.ui.activity.ChatActivity;
import com.welbelio.ktlibs.ui.activity.ComplaintActivity;
import com.welbelio.ktlibs.ui.activity.CustomerServiceActivity;
import com.welbelio.ktlibs.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.AppConfig;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;

/**
 * The mine tab's 意见反馈 opens customer service (this is the China build): answers to the hot
 * questions, the chat (the outside chat service's stand-in page names the visitor), the feedback
 * form; and the complaint form. Feedback and complaints reach the server.
 */
public class ServiceTest extends MineTabTest {

    /**
     * Sets the text in one step through setText, with no key events, so the field ends up holding
     * exactly the given string; the view with this id must be an EditText.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void customerServiceAnswersAndChat() throws Exception {
        openMineTab();
        CustomerServiceActivity service = open(R.id.feedback, CustomerServiceActivity.class);
        assertEquals(AppConfig.appName, ((TextView) service.findViewById(R.id.title_view)).getText().toString());
        RecyclerView questions = service.findViewById(R.id.hot_question_list);
        // The hot questions load asynchronously, so the test polls for up to 5000 ms until exactly
        // five rows have been laid out.
        assertTrue(Screens.waitFor(() -> questions.getChildCount() == 5, 5000));
        questions.getChildAt(0).performClick();
        // getLatestDialog is null until a dialog is created, so both the null check and isShowing
        // are polled before the answer is read.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog answer = ShadowDialog.getLatestDialog();
        String text = ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
        // The first question's answer must match the bundled asset kf/0.txt, read as UTF-8; both
        // sides are trimmed so surrounding whitespace cannot fail the comparison.
        try (InputStream in = service.getAssets().open("kf/0.txt")) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(), text.trim());
        }
        // Dismissed so that no dialog stays over the screen when the online button is clicked
        // next.
        answer.dismiss();

        service.findViewById(R.id.online_button).performClick();
        ChatActivity chat = started(service, ChatActivity.class);
        // Robolectric does not load pages, so the shadow only reports the last URL handed to the
        // WebView; the test fetches that URL itself below.
        String url = shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is the assertion message, so a failure prints the address that was actually
        // loaded.
        assertTrue(url, url.startsWith(server.url() + "/chat/kefuchat.html?"));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page served for that URL must name the visitor as the app name with "-1.0"
            // appended, followed by the current uid.
            assertTrue(page, page.contains("访客 " + AppConfig.appName + "-1.0 (ID " + AppConfig.getUid() + ")"));
        }
        chat.findViewById(R.id.btn_back).performClick();
        // The back button finishes the chat screen rather than opening another one.
        assertTrue(chat.isFinishing());
    }

    /** The feedback form, from the mine tab through customer service. */
    private FeedbackActivity feedbackForm() {
        // Each caller gets its own path from the mine tab to the form, so tests do not share a
        // form instance.
        openMineTab();
        CustomerServiceActivity service = open(R.id.feedback, CustomerServiceActivity.class);
        service.findViewById(R.id.feedback_button).performClick();
        return started(service, FeedbackActivity.class);
    }

    @Test
    public void feedbackEmptyThenSent() {
        FeedbackActivity form = feedbackForm();
        // Submitting with both fields empty must show the incomplete toast and send nothing to the
        // server.
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(toast(main.getString(R.string.wel_feedback_incomplete)));
        assertTrue(server.feedback.isEmpty());

        type(form, R.id.feedback_input, "导出的PPT打不开");
        type(form, R.id.contact_input, "13800138000");
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(toast(main.getString(R.string.wel_submit_success)));
        assertTrue(form.isFinishing());
        // The first recorded submission holds the fields under the keys content, contact and uid.
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("导出的PPT打不开", sent.get("content"));
        assertEquals("13800138000", sent.get("contact"));
        // The uid arrives as the decimal string of AppConfig.getUid().
        assertEquals(String.valueOf(AppConfig.getUid()), sent.get("uid"));
    }

    @Test
    public void feedbackNotSentShowsTheError() {
        FeedbackActivity form = feedbackForm();
        type(form, R.id.feedback_input, "导出的PPT打不开");
        type(form, R.id.contact_input, "13800138000");
        // the server out of reach
        System.setProperty("app.server", "http://127.0.0.1:1");
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(toast(main.getString(R.string.network_error)));
        // The form closes even when sending fails, after showing the network error toast.
        assertTrue(form.isFinishing());
    }

    @Test
    public void feedbackWithImageSent() throws Exception {
        FeedbackActivity form = feedbackForm();
        RecyclerView images = form.findViewById(R.id.image_list);
        // Before any image is picked, the image list holds one item; clicking it starts a picker
        // for a result.
        assertTrue(Screens.waitFor(() -> images.getChildCount() == 1, 5000));
        images.getChildAt(0).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File png = new File(AppConfig.context.getCacheDir(), "shot.png");
        // A small file with a .png name, written to the cache directory, is all the picker needs
        // to return.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Answers the picker's own intent with RESULT_OK and the file's Uri, the way a system
        // picker returns a choice.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The picked image raises the adapter's count from 1 to 2.
        assertTrue(Screens.waitFor(() -> images.getAdapter().getItemCount() == 2, 5000));

        type(form, R.id.feedback_input, "导出的PPT打不开");
        type(form, R.id.contact_input, "13800138000");
        form.findViewById(R.id.submit_button).performClick();
        // Sending with an image takes longer, so the test polls the server for up to 10000 ms.
        assertTrue(Screens.waitFor(() -> !server.feedback.isEmpty(), 10000));
        String content = server.feedback.get(0).get("content");
        // The sent content is the typed text, a newline, then an [IMG]...[/IMG] marker whose inner
        // name ends in .png.
        assertTrue(content, content.startsWith("导出的PPT打不开\n[IMG]") && content.endsWith(".png[/IMG]"));
        assertTrue(toast(main.getString(R.string.wel_submit_success)));
        assertTrue(form.isFinishing());
    }

    @Test
    public void chatPickerCancelledAnswersPage() {
        openMineTab();
        CustomerServiceActivity service = open(R.id.feedback, CustomerServiceActivity.class);
        service.findViewById(R.id.online_button).performClick();
        ChatActivity chat = started(service, ChatActivity.class);
        WebView page = chat.findViewById(R.id.webview);
        List<Uri[]> answers = new ArrayList<>();
        // Calls the page's WebChromeClient directly, with a callback that collects every answer;
        // true means the client has taken over the file choice. FileChooserParams is null here.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null));
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Cancels the picker with no data, as a user backing out of it would.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        // Per the WebView contract, a cancelled choice must still call the callback, once and with
        // null; otherwise the page's file input never gets an answer.
        assertNull(answers.get(0));
    }

    @Test
    public void complaintSent() {
        openMineTab();
        ComplaintActivity complaint = open(R.id.complaint, ComplaintActivity.class);
        // Choosing this complaint type puts its label, then a comma, in front of the typed
        // content, as the server-side check below expects.
        complaint.findViewById(R.id.btn_infringement).performClick();
        type(complaint, R.id.et_content, "模板抄袭了我的作品");
        type(complaint, R.id.et_email, "me@mail.example");
        complaint.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast(main.getString(R.string.wel_submit_success)));
        // Returns to the main screen before the server record is read.
        backToMain(complaint);
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("侵权,模板抄袭了我的作品", sent.get("content"));
        assertEquals("me@mail.example", sent.get("contact"));
    }
}
