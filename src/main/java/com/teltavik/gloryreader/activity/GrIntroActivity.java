/*
 * Shows the intro layout and nothing else; it keeps no state and handles no input.
 */
package com.teltavik.gloryreader.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltavik.gloryreader.R;

public final class GrIntroActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
	}
}
