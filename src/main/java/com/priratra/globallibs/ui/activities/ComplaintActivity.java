/*
 * Collects a complaint. The user picks one of five types, writes a description and may add contact
 * details. Submitting sends them through ChatService with a ComplaintCallback that closes the
 * screen on success. Each type button highlights its own background and stores a fixed label in
 * complaintType. Text watchers keep the character counters under both fields current.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import app.account.ChatService;
import app.base.BaseActivity;
import app.binding.ComplaintBinding;
import app.core.DrawableRes;

import np.AppIntegrityGuard;

public class ComplaintActivity extends BaseActivity {
    /**
     * Empty means no type has been chosen yet; submitComplaint does nothing until a select method
     * sets it.
     */
    private String complaintType = "";
    private ComplaintBinding binding;

    /**
     * All five backgrounds are reset before the chosen one is marked, so at most one type shows as
     * selected.
     */
    private void highlightType(View view) {
        binding.bgSexual.setBackgroundResource(DrawableRes.complaintTypeNormal);
        binding.bgViolence.setBackgroundResource(DrawableRes.complaintTypeNormal);
        binding.bgHarmful.setBackgroundResource(DrawableRes.complaintTypeNormal);
        binding.bgInfringement.setBackgroundResource(DrawableRes.complaintTypeNormal);
        binding.bgOther.setBackgroundResource(DrawableRes.complaintTypeNormal);
        view.setBackgroundResource(DrawableRes.complaintTypeSelected);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void selectSexual(View view) {
        // The label string, not a code, is what submitComplaint later sends as the type.
        highlightType(binding.bgSexual);
        complaintType = "色情";
    }

    private void selectViolence(View view) {
        highlightType(binding.bgViolence);
        complaintType = "血腥暴力";
    }

    private void selectHarm(View view) {
        highlightType(binding.bgHarmful);
        complaintType = "有害的";
    }

    private void selectInfringement(View view) {
        highlightType(binding.bgInfringement);
        complaintType = "侵权";
    }

    private void selectOther(View view) {
        highlightType(binding.bgOther);
        complaintType = "其他";
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void submitComplaint(View view) {
        // A type and a non-empty description are both required. A failed check returns with no
        // message, and the contact field may stay empty.
        if (complaintType.isEmpty()) return;
        if (binding.etDescription.getText().toString().isEmpty()) return;

        String description = binding.etDescription.getText().toString();
        String contact = binding.etContact.getText().toString();
        // The callback holds this activity so it can show a message and finish it when the
        // submission succeeds.
        ChatService.getInstance().submitWithExtra(complaintType, description, contact, new ComplaintCallback(this));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ComplaintActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // The binding must exist before applyBarColor, which receives binding.topBar, and before
        // the click and text wiring.
        binding = ComplaintBinding.inflate(getLayoutInflater());
        // "#FFFFFFFF" is opaque white in ARGB.
        applyBarColor(true, binding.topBar, "#FFFFFFFF");
        setContentView(binding.getRoot());
        bindClicks();
        bindTextWatchers();
    }

    private void bindClicks() {
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnSexual.setOnClickListener(this::selectSexual);
        binding.btnViolence.setOnClickListener(this::selectViolence);
        binding.btnHarmful.setOnClickListener(this::selectHarm);
        binding.btnInfringement.setOnClickListener(this::selectInfringement);
        binding.btnOther.setOnClickListener(this::selectOther);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnSubmit.setOnClickListener(this::submitComplaint);
    }

    private void bindTextWatchers() {
        binding.etDescription.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 300; for example, 12 characters give "12/300".
                // The counter only reports and does not cut off longer text.
                binding.tvDescriptionCount.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        binding.etContact.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the contact field, against 30.
                binding.tvContactCount.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
