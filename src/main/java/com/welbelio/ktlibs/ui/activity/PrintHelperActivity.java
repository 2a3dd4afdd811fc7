package com.welbelio.ktlibs.ui.activity;

import android.os.Bundle;
import android.view.View;

import e4.PrintHelperBinding;

import g4.BaseActivity;

import k3.UrlParser;

import m3.PrintUtil;

/**
 * Sends the PDF path from the "pdf_tmppath" extra to printing as soon as the screen is created.
 */
public class PrintHelperActivity extends BaseActivity {
  PrintHelperBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = PrintHelperBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    String pdf = getIntent().getStringExtra("pdf_tmppath");
    // Printing starts before the back button is wired. A missing extra passes null to toFileUri.
    PrintUtil.printPdf(this, UrlParser.toFileUri(pdf));
    binding.backButton.setOnClickListener(view -> onBackClick(view));
  }

  private void onBackClick(View v) {
    finish();
  }
}
