/*
 * Shows a fixed unlock screen whose back and cancel buttons both just close it.
 */
package com.velritec.ppt;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutIds;
import app.res.ViewIds;

import np.AppIntegrityGuard;

public class UnlockFunctionActivity extends AppCompatActivity {

    private void onCancelClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The integrity check runs before super.onCreate, so a failed check ends the process
        // before any layout is set.
        if (!AppIntegrityGuard.verify(this)) { System.exit(0); finish(); return; }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityUnlockFunction);
        findViewById(ViewIds.backButton).setOnClickListener(this::onBackClick);
        findViewById(ViewIds.cancelButton).setOnClickListener(this::onCancelClick);
    }
}
