/*
 * Shows a title and a content text, which newInstance passes in through the arguments Bundle and
 * onCreate reads back into fields. The view binding exists only between onCreateView and
 * onDestroyView. Both buttons simply close the dialog and notify no one.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragmentDialog;

import databinding.DialogTitledMessageBinding;

public class TitledMessageFragment extends BaseFragmentDialog {

    private String title = "";
    private String content = "";
    private DialogTitledMessageBinding binding;
    /**
     * The texts travel in the arguments Bundle rather than in fields, so they are restored if the
     * system recreates the fragment.
     */
    public static TitledMessageFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);

        TitledMessageFragment fragment = new TitledMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing or null value falls back to an empty string. Without arguments, both
            // fields keep their empty defaults.
            this.title = getArguments().getString("title", "");
            this.content = getArguments().getString("content", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogTitledMessageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view so the fragment does not keep the old view hierarchy. The
        // binding is valid only while the view exists.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindText();
        bindClicks();
    }

    private void bindText() {
        binding.titleView.setText(title);
        binding.contentView.setText(content);
    }

    private void bindClicks() {
        binding.primaryButton.setOnClickListener(this::onPrimaryClick);
        binding.secondaryButton.setOnClickListener(this::onSecondaryClick);
    }

    private void onPrimaryClick(View v) {
        close();
    }

    private void onSecondaryClick(View v) {
        close();
    }
}
