/*
 * Opens a screen that immediately prints the PDF whose path arrives in the intent extra, with a
 * back button that only closes the screen.
 */
package com.welbelio.ktlibs.ui.activity;

import android.os.Bundle;
import android.view.View;

import e4.PrintHelperBinding;

import app.base.BaseActivity;


import helper.PrintHelper;

public class PrintHelperActivity extends BaseActivity {
  PrintHelperBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = PrintHelperBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // The caller must put the PDF path under this exact key.
    String pdf = getIntent().getStringExtra("pdf_tmppath");
    // Printing starts before the back button is wired. A missing extra fails in PrintHelper.
    PrintHelper.INSTANCE.print(this, pdf);
    binding.backButton.setOnClickListener(view -> onBackClick(view));
  }

  private void onBackClick(View v) {
    finish();
  }
}
