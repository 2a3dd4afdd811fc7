/*
 * Shows a title and message at the top of the screen as a full-width banner that closes on any
 * tap. newInstance stores the text in the fragment arguments, onCreate reads it back, onCreateView
 * inflates the binding and onViewCreated fills it. Because the text lives in the arguments, it
 * comes back when the fragment is rebuilt.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.base.BaseFragmentDialog;
import app.core.StyleRes;
import app.databinding.InfoDialogBinding;

public class InfoDialog extends BaseFragmentDialog {

    /**
     * Valid only between onCreateView and onDestroyView; it is nulled afterwards so the fragment
     * does not hold on to destroyed views.
     */
    private InfoDialogBinding binding;

    // 数据
    private String title= "";
    private String message= "";

    /**
     * A null or empty title hides the title view instead of leaving a blank line, and the message
     * is always set, possibly as an empty string.
     */
    private void updateViews() {
        // 更新标题
        if (title != null && !title.isEmpty()) {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(title);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        binding.tvMessage.setText(message);
    }

    private void onOkClick(View view) {
        close();
    }
    
    /**
     * The keys "title" and "msg" must match the ones read back in onCreate.
     */
    public static InfoDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", message);
        
        InfoDialog dialog = new InfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void setupListeners() {
        // The whole root is the click target, so a tap anywhere on the banner closes it.
        binding.getRoot().setOnClickListener(this::onOkClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.top_dialog_theme);

        // 从参数中获取数据
        if (getArguments() != null) {
            // Missing keys fall back to empty strings, and an empty title hides the title view.
            title = getArguments().getString("title", "");
            message = getArguments().getString("msg", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InfoDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Window settings go here because the dialog's window exists by onStart. Assigning flags
     * replaces whatever flags the window had with FLAG_NOT_FOCUSABLE alone, so the banner does not
     * take input focus.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(params);
            window.setWindowAnimations(StyleRes.top_dialog_animation);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //更新界面数据
        updateViews();
        
        setupListeners();
    }
}
