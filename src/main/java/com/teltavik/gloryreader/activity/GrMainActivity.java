/*
 * Hosts the app's main tabbed screen and its left drawer of settings and shortcuts. initView sets
 * up the drawer, schedules a one-time first-start record, selects the third tab, shows the rate
 * dialog and starts the download service, while initData wires each drawer row to its click
 * handler. The ReadSettings night-mode flag drives both the drawer's language text and the
 * language dialog: choosing entry 0 turns night mode on, entry 1 turns it off, and any change
 * restarts the activity. Back presses use exitPending, so the activity closes only on a second
 * press within the timeout.
 */
package com.teltavik.gloryreader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.fragment.GenderTabFragment;
import com.teltavik.gloryreader.fragment.GrCategoryFragment;
import com.teltavik.gloryreader.fragment.GrDiscoverFragment;
import com.teltavik.gloryreader.fragment.GrShelfFragment;
import com.teltavik.gloryreader.reader.ReadSettings;
import com.teltavik.gloryreader.service.GrDownloadService;
import com.teltavik.gloryreader.widget.base.BaseMainTabActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.model.RecommendEvent;
import app.util.CacheSizeUtils;
import app.util.EventBus;
import app.util.PrefsUtils;
import util.ShowUtils;
import app.util.CommonUtils;

import analytics.Analytics;

import rate.RateDialog;

public class GrMainActivity extends BaseMainTabActivity {

    @BindView(R.id.dl_main)
    DrawerLayout mMainDl;
    @BindView(R.id.rlLanguage)
    RelativeLayout mRlLanguage;
    @BindView(R.id.tvLanguage)
    TextView mTvLanguage;
    @BindView(R.id.feedBack)
    RelativeLayout mRlFeedback;
    @BindView(R.id.tv_soft_version)
    TextView mVersionTv;
    @BindView(R.id.rl_read_record)
    RelativeLayout mRlReadRecord;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mClearCacheRl;
    @BindView(R.id.tv_cache)
    TextView mCacheTv;
    @BindView(R.id.tv_show)
    TextView mShowTv;
    @BindView(R.id.rl_share_app)
    RelativeLayout mShareAppRl;
    @BindView(R.id.rl_download)
    RelativeLayout mDownloadRl;

    /**
     * Holds the four tab pages in the order initFragments adds them.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * True during the short window after a first back press; onBackPressed exits only while it is
     * set.
     */
    private boolean exitPending = false;
    /**
     * Read by the drawer and the language dialog, and written by setAppLanguage.
     */
    private ReadSettings settings = ReadSettings.getInstance();

    @SuppressLint("SetTextI18n")
    private void updateLanguageText() {
        boolean nightMode = settings.isNightMode();
        // Index 1 is shown by default and replaced by index 0 in night mode, which matches the
        // entry getLanguageIndex checks in the dialog.
        mTvLanguage.setText(this.getResources().getStringArray(R.array.gr_language)[1]);
        if (nightMode) {
            mTvLanguage.setText(this.getResources().getStringArray(R.array.gr_language)[0]);
        }
        mVersionTv.setText("v3.0.0");
    }

    private void closeDrawerIfOpen() {
        if (mMainDl.isDrawerOpen(Gravity.LEFT)) {
            mMainDl.closeDrawer(Gravity.LEFT);
        }
    }

    private void sendFeedbackEmail() {
        Intent send = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@reader.example"});
        send.putExtra(Intent.EXTRA_SUBJECT, "\u3010Feedback\u3011" + getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(send, "Feedback..."));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private int getLanguageIndex() {
        // Night mode maps to entry 0 of gr_language, and any other state maps to entry 1.
        return settings.isNightMode() ? 0 : 1;
    }

    private void checkFirstStart() {
        // The empty default makes a missing key count as a first start. For example, on first
        // launch the value is "", so recordFirstStart is posted; after that it reads "started" and
        // the check is skipped.
        final String value = PrefsUtils.Companion.getInstance().getString("first_start", "");
        Objects.requireNonNull(value);
        if (value.equals("")) {
            // Defers recordFirstStart by 500 ms on the main thread's message queue.
            mVp.postDelayed(GrMainActivity::recordFirstStart, 500);
        }
    }

    @SuppressLint("RtlHardcoded")
    private void initDrawer()
    {
        // Both colors are semi-transparent black, and the scrim is darker than the edge shadow.
        mMainDl.setScrimColor(Color.parseColor("#55000000"));
        mMainDl.setDrawerShadow(new ColorDrawable(Color.parseColor("#22000000")), Gravity.LEFT);
        mMainDl.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocking while the drawer is open lets the user swipe it shut; onDrawerClosed
                // locks it again.
                mMainDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                updateLanguageText();
                // The language text and cache size are refreshed each time the drawer opens, so
                // they reflect changes made since it was last shown.
                mCacheTv.setText(CacheSizeUtils.INSTANCE.getCacheSize(GrMainActivity.this));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mMainDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Starting locked closed stops a swipe from opening the drawer; openDrawer still opens it
        // from code, which DrawerLayout allows in this mode.
        mMainDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initFragments()
    {
        GrShelfFragment shelfFragment = new GrShelfFragment();
        GrCategoryFragment categoryFragment = new GrCategoryFragment();
        GrDiscoverFragment discoverFragment = new GrDiscoverFragment();
        GenderTabFragment genderTabFragment = new GenderTabFragment();
        // Index 2 of this list, the value initView passes to selectTab, is the discover fragment.
        fragments.add(shelfFragment);
        fragments.add(categoryFragment);
        fragments.add(discoverFragment);
        fragments.add(genderTabFragment);
    }

    private void initRateDialog()
    {
        RateDialog dialog = new RateDialog(this);
        // Three launches and six days are passed to RateDialog before show(), which runs on every
        // initView.
        dialog.setLaunchTimes(3);
        dialog.setDaysInterval(6);
        dialog.setTexts(R.string.gr_rate_title, R.string.gr_rate_us, R.string.gr_rate_now, R.string.gr_rate_later, R.string.gr_rate_never);
        dialog.show();
    }

    private void startDownloadService()
    {
        Intent intent = new Intent(this, GrDownloadService.class);
        // startService keeps the download service running on its own, apart from the binding
        // GrDownloadListActivity makes to it.
        startService(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * open left drawer
     */
    @SuppressLint("RtlHardcoded")
    public void openDrawer() {
        // Opens the drawer only when it is closed, so repeated calls do nothing while it is open.
        if (!mMainDl.isDrawerOpen(Gravity.LEFT)) {
            mMainDl.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mRlLanguage.setOnClickListener(this::showLanguageDialog);
        mRlFeedback.setOnClickListener(this::onFeedbackClick);
        mDownloadRl.setOnClickListener(this::onDownloadListClick);
        mRlReadRecord.setOnClickListener(this::onReadRecordClick);
        mClearCacheRl.setOnClickListener(this::onClearCacheClick);
        mShareAppRl.setOnClickListener(this::onShareAppClick);
        mShowTv.setOnClickListener(this::onShowClick);
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initDrawer();
        checkFirstStart();
        // Index 2 selects the third page; selectTab ignores any index at or past the indicator's
        // item count.
        selectTab(2);
        initRateDialog();
        startDownloadService();
    }

    /**
     * @param toolbar 创建的toolbar
     */
    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        if (getSupportActionBar() != null) {
            // The main screen is the root, so no Up arrow is shown.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
    }

    @Override
    protected List<Fragment> createFragments() {
        initFragments();
        // Each call appends four more fragments to the list.
        return fragments;
    }

    @Override
    protected List<String> createTitles() {
        // Tab titles come from gr_fragment_titles, one entry per page in array order.
        return Arrays.asList(getResources().getStringArray(R.array.gr_fragment_titles));
    }

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            // For example, a back press at 0 ms shows the toast and sets the flag, and a second
            // press at 1000 ms exits through super. A second press at 2000 ms finds the flag
            // already reset by resetExitFlag and starts a new window instead.
            mVp.postDelayed(this::resetExitFlag, 1650);
            exitPending = true;
            Toast.makeText(this, getString(R.string.gr_confirm_exit), Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (menu instanceof MenuBuilder) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> clazz = menu.getClass();
                // setOptionalIconsVisible is not public, so it is reached by reflection to make
                // menu items show their icons; any failure is printed and the menu opens without
                // the icons.
                Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    /**
     * 跳转选择语言
     * @param view 语言 view
     */
    private void showLanguageDialog(View view) {
        new AlertDialog.Builder(GrMainActivity.this).setTitle(R.string.gr_language_select)
            .setSingleChoiceItems(this.getResources().getStringArray(R.array.gr_language),
                getLanguageIndex(), (dialog, whichButton) -> {
                    Map<String, String> map = new HashMap<>();
                    // The chosen label is logged under rs_language before the text and the setting
                    // change.
                    map.put("rs_language", GrMainActivity.this.getResources().getStringArray(R.array.gr_language)[whichButton]);
                    Analytics.logEvent("rs_change_language", map);
                    mTvLanguage.setText(GrMainActivity.this.getResources().getStringArray(R.array.gr_language)[whichButton]);
                    // May finish and restart the activity when the choice changes the night-mode
                    // flag.
                    setAppLanguage(whichButton);
                    dialog.dismiss();
                }).create().show();
    }

	/* 点击意见反馈 */
    private void onFeedbackClick(View view) {
        Analytics.logEvent("rs_feedback");
        sendFeedbackEmail();
    }

	/* 点击下载列表 */
    private void onDownloadListClick(View view) {
        Analytics.logEvent("rs_download_list");
        closeDrawerIfOpen();
        Intent intent = new Intent(GrMainActivity.this, GrDownloadListActivity.class);
        startActivity(intent);
    }

	/* 点击带阅读记录 */
    private void onReadRecordClick(View view) {
        Analytics.logEvent("rs_read_record");
        closeDrawerIfOpen();
        Intent intent = new Intent(GrMainActivity.this, GrReadRecordActivity.class);
        startActivity(intent);
    }

    @SuppressLint("ShowToast")
    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        CacheSizeUtils.INSTANCE.clearCache(GrMainActivity.this);
        // The cache label is blanked rather than recomputed; the next time the drawer opens, it is
        // filled in again.
        mCacheTv.setText("");
        Toast.makeText(GrMainActivity.this, getString(R.string.gr_clear_cache_success), Toast.LENGTH_SHORT).show();
    }

	/* 点击清除缓存 */
    private void onClearCacheClick(View view) {
        Analytics.logEvent("rs_clear_cache");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.gr_clear_cache));
        builder.setMessage(getString(R.string.gr_clear_cache_msg));
        builder.setPositiveButton(getString(R.string.gr_confirm), this::onClearCacheConfirmed);
        // A null listener means the cancel button only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.gr_cancel), null);
        builder.show();
    }

	/* 点击分享 app */
    private void onShareAppClick(View view) {
        shareApp();
        // Logged after shareApp, which catches its own exceptions, so the event is recorded even
        // if sharing failed.
        Analytics.logEvent("rs_share_app");
    }

    @SuppressLint("ShowToast")
    private void onShowClick(View view) {
        ShowUtils.show(GrMainActivity.this);
    }

	/* 重置退出标记 */
    private void resetExitFlag() {
        exitPending = false;
    }

	/* 设置应用语言 */
    private void setAppLanguage(int lang) {
        // Index 0 turns night mode on and index 1 turns it off; if the flag already matches, the
        // method returns without restarting.
        if (lang == 0) {
            if (settings.isNightMode()) {
                return;
            }
            settings.setNightMode(true);
        } else {
            if (!settings.isNightMode()) {
                return;
            }
            settings.setNightMode(false);
        }
        // Restarting rebuilds the screen so its views pick up the new setting.
        restartActivity();
    }

    private static void recordFirstStart() {
        // Writing "started" makes checkFirstStart skip on later launches; requireNonNull throws if
        // the EventBus instance is null.
        PrefsUtils.Companion.getInstance().putString("first_start", "started");
        Objects.requireNonNull(EventBus.Companion.getInstance()).post(new RecommendEvent());
    }

    // 激励分享application
    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,  CommonUtils.INSTANCE.clean("推荐"));
            intent.putExtra(Intent.EXTRA_TEXT, CommonUtils.INSTANCE.clean("这里的小说完全免费哟，快来安装这款有趣的阅读软件吧\n")
                    + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, CommonUtils.INSTANCE.clean("挑选应用")));
            // Written as soon as the chooser has launched, not after the user actually shares; an
            // exception before this point skips the write.
            PrefsUtils.Companion.getInstance().putString("NotShowAds", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restartActivity() {
        // finish runs first so the old instance goes away as the new one starts, and
        // overridePendingTransition(0, 0) hides the swap animation.
        finish();
        Intent intent = new Intent(GrMainActivity.this, GrMainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void selectTab(int index) {
        if (index >= mTlIndicator.getMaxItemCount()) return;
        mVp.setCurrentItem(index);
        // Checking the menu item keeps the indicator in step with the page set just above.
        mTlIndicator.getMenu().getItem(index).setChecked(true);
    }
}
