/*
 * Singleton facade over PrefsUtils that reads each reader setting from preferences on every call
 * and writes it back on every set. The object itself stores nothing, so all holders of the
 * instance always see the same values.
 */
package com.teltavik.gloryreader.reader;

import app.util.PrefsUtils;

/**
 * The reader's settings, kept in the app's preferences: night mode (the main screen's drawer sets
 * it too), page-turn mode, text size in sp and the index of the page background.
 */
public class ReadSettings {
	public static final int PAGE_MODE_CURL = 0;
	public static final int PAGE_MODE_SLIDE = 1;

	/**
	 * Bounds for callers to respect; setTextSize stores any value without clamping it.
	 */
	public static final int MIN_TEXT_SIZE = 12;
	public static final int MAX_TEXT_SIZE = 30;
	private static final int DEFAULT_TEXT_SIZE = 18;

	private static final String KEY_NIGHT_MODE = "read_night_mode";
	private static final String KEY_PAGE_MODE = "read_page_mode";
	private static final String KEY_TEXT_SIZE = "read_text_size";
	private static final String KEY_BACKGROUND = "read_background";

	/**
	 * Created lazily by getInstance; the private constructor keeps it the only instance.
	 */
	private static ReadSettings instance;

	private ReadSettings() {
	}

	public static ReadSettings getInstance() {
		// Checks again inside the lock so that two threads racing past the first check create only
		// one instance.
		if (instance == null) {
			synchronized (ReadSettings.class) {
				if (instance == null) {
					instance = new ReadSettings();
				}
			}
		}
		return instance;
	}

	private PrefsUtils prefs() {
		// Fetched on every call rather than cached, so the settings object holds no reference of
		// its own.
		return PrefsUtils.Companion.getInstance();
	}

	public boolean isNightMode() {
		return prefs().getBoolean(KEY_NIGHT_MODE, false);
	}

	public void setNightMode(boolean nightMode) {
		prefs().putBoolean(KEY_NIGHT_MODE, nightMode);
	}

	public int getPageMode() {
		// Curl is the default until a page mode is stored.
		return prefs().getInt(KEY_PAGE_MODE, PAGE_MODE_CURL);
	}

	public void setPageMode(int pageMode) {
		prefs().putInt(KEY_PAGE_MODE, pageMode);
	}

	public int getTextSize() {
		return prefs().getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
	}

	public void setTextSize(int textSize) {
		prefs().putInt(KEY_TEXT_SIZE, textSize);
	}

	public int getBackground() {
		// Defaults to index 0; GrPageView takes this value modulo its colour count, so any
		// non-negative index picks a colour.
		return prefs().getInt(KEY_BACKGROUND, 0);
	}

	public void setBackground(int background) {
		prefs().putInt(KEY_BACKGROUND, background);
	}
}
