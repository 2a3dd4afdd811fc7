/*
 * Shows a bottom sheet asking for storage access, with an image carousel and grant, later and
 * cancel actions reported to a Callback. A static instance keeps at most one open through show(),
 * and dismissDialog closes it and clears the slot so show can run again. When the system rebuilds
 * the fragment, onCreate carries the callback over from the old instance.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.callback.Callback;
import app.core.BoolRes;
import app.core.DrawableRes;
import app.core.IdRes;
import app.core.LayoutRes;

import com.priratra.globallibs.ui.ImageCarousel;

import java.util.Arrays;
import java.util.List;

public class ScopedStorageDialog extends DialogFragment {
    /**
     * Uses dismiss() rather than the state-loss variant, and clears instance so the next show()
     * call is not skipped.
     */
    public static void dismissDialog(){
        if (instance == null) return;
        instance.dismiss();
        instance = null;
    }

    /**
     * Grant and later both report onConfirm. No click dismisses the dialog, so closing it is left
     * to dismissDialog.
     */
    private void onGrantClick(View view) {
        if (callback != null) callback.onConfirm();
    }

    private void onLaterClick(View view) {
        if (callback != null) callback.onConfirm();
    }

    private void onCancelClick(View view) {
        if (callback != null) callback.onCancel();
    }

    private View rootView;
    ImageCarousel carousel;
    static ScopedStorageDialog instance = null;

    public static void show(AppCompatActivity activity, Callback callback) {
        // While an instance is held, further calls return without showing anything and their
        // callback is dropped.
        if (instance != null) return;
        instance = new ScopedStorageDialog();
        // The callback is set before the dialog is shown, so it is already in place when any click
        // arrives.
        instance.setCallback(callback);
        instance.show(activity.getSupportFragmentManager(), "scopestorage dialog");
    }

    Callback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system has no callback of its own, so it takes the previous
        // instance's callback before replacing that instance. On the first creation instance is
        // already this object, so nothing is copied.
        if (instance != null && instance != this && callback == null) callback = instance.callback;
        instance = this;
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_scoped_storage, null);
        // The grant image is both a click target and the view the carousel draws into.
        rootView.findViewById(DrawableRes.img_grant).setOnClickListener(this::onGrantClick);
        rootView.findViewById(DrawableRes.btn_later).setOnClickListener(this::onLaterClick);
        rootView.findViewById(DrawableRes.btn_cancel).setOnClickListener(this::onCancelClick);

        carousel = new ImageCarousel();
        List<Integer> list = Arrays.asList(1000, 3000);
        List<Integer> drawables = Arrays.asList(IdRes.storage_guide_1, IdRes.storage_guide_2);
        // The carousel gets this fragment, the grant image view and two two-element lists.
        carousel.start(this, (ImageView) rootView.findViewById(DrawableRes.img_grant), list, drawables);

        return rootView;
    }

    /**
     * Makes the window bottom-aligned, full width and as tall as its content, over a background
     * colour read from the resources.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(BoolRes.dialog_background)));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wlp);

    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

}
