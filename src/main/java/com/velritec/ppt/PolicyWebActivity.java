/*
 * Displays the activity_policy_web layout and nothing more; no content is loaded or set from code.
 */
package com.velritec.ppt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PolicyWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_web);
    }
}
