/*
 * Shows a premium upsell screen that offers a one-time in-app purchase ("pro_one_time") and a
 * yearly subscription with a free trial ("free_trial_pro_annual"). onCreate picks a layout by
 * screen shape, registers a non-exported receiver for three purchase-state actions, creates a
 * BillingManager with this activity as its listener, and then binds the views. The purchase and
 * trial buttons show a spinner and submit a LaunchPurchaseTask. The spinners are hidden again by
 * the receiver or by onResume. Purchase updates set isPrimeUser and persist flags in default
 * shared preferences and marker files. Price replies fill the trial text and cache the yearly
 * price, which initViews reads the next time the screen is created.
 */
package com.camera.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

import billing.client.BillingQueryResult;
import billing.client.PurchaseHistoryListener;
import billing.client.PurchaseRecord;
import billing.client.SkuDetailsListener;
import billing.helper.BillingManager;
import billing.helper.PurchaseHistoryTask;
import billing.helper.QueryAllSkuDetailsTask;
import billing.helper.QuerySkuDetailsTask;
import camera.common.config.ScreenConfig;
import app.ui.toast.ToastUtils;
import camera.common.util.DeviceUtils;
import common.utils.DensityUtils;
import common.utils.FileUtils;
import common.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OldPrimeActivity extends AppCompatActivity implements BillingManager.BillingUpdatesListener,
        View.OnClickListener, PurchaseHistoryListener, SkuDetailsListener {

    public FrameLayout closeButton;
    public TextView purchaseButton;
    public LinearLayout tryForFreeLayout;
    public TextView detailText;
    public SpannableStringBuilder linkText;
    public MarqueeTextView priceText;
    /**
     * Ratio of display height to display width, computed once in onCreate to choose between the
     * two layouts.
     */
    public float screenRatio;
    public BillingManager billingClient;
    /**
     * Only ever set to true, by onPurchasesUpdated. Once set, both purchase buttons show a toast
     * instead of starting a purchase.
     */
    public boolean isPrimeUser;
    public RotateLoading payLoading;
    public RotateLoading subLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup, including a missing view in initViews, finishes the activity
        // at once rather than leaving a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            DeviceUtils.initActivity(this);
            // The local names are swapped: screenRatio ends up as heightPixels / widthPixels. For
            // example, 1080x2220 gives 2.06, which is above 1.9, so the tall layout is used;
            // 1080x1920 gives 1.78, so the regular layout is used.
            float heigth = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float width = getResources().getDisplayMetrics().heightPixels * 1.0f;
            screenRatio = width / heigth;
            if (screenRatio > 1.9) {
                setContentView(R.layout.activity_old_prime_s8);
            } else {
                setContentView(R.layout.activity_old_prime);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            intentFilter.addAction("receive_prime_failed");
            intentFilter.addAction("receive_prime_succee");
            // Not exported, so only broadcasts sent from within this app reach purchaseReceiver.
            // It stays registered until onDestroy.
            registerReceiver(purchaseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

            getWindow().setBackgroundDrawable(null);

            // Created before initViews, so billing callbacks may arrive while views are still
            // being bound. The callbacks guard priceText and the spinners with null checks.
            billingClient = new BillingManager(this, this);

            // Must run after setContentView, because initViews looks up every view by id in the
            // chosen layout.
            initViews();

            closeButton.setOnClickListener(this);
            purchaseButton.setOnClickListener(this);
            tryForFreeLayout.setOnClickListener(this);

            // In immersive mode, content is laid out behind a transparent navigation bar.
            // initViews applies the matching top margin to the close button.
            if (DeviceUtils.isImmersiveEnabled()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
        }
        if (billingClient != null) {
            billingClient.destroy();
            billingClient = null;
        }
        // The anonymous ClickableSpan holds a reference to this activity. Clearing the spans and
        // dropping the builder releases it along with the activity.
        if (linkText != null) {
            linkText.clearSpans();
            linkText = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The clickable span is rebuilt on each resume, replacing the previous builder. If the
            // link string does not occur in the text, start is -1 and setSpan throws; the empty
            // catch then skips the spinner reset below.
            String linkStr = getResources().getString(R.string.prime_detail_link);
            String textStr = getResources().getString(R.string.prime_detail_text);
            linkText = new SpannableStringBuilder(textStr);
            int start = textStr.indexOf(linkStr);
            int end = start + linkStr.length();
            linkText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(OldPrimeActivity.this, PrimeDetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkText.setSpan(new ForegroundColorSpan(0xFF9B9B9B), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailText.setMovementMethod(LinkMovementMethod.getInstance());
            detailText.setText(linkText);
            // Returning from the billing flow lands here, so any spinner started in onClick is
            // stopped even if no result broadcast arrives.
            if (payLoading != null) {
                payLoading.stop();
                payLoading.setVisibility(View.GONE);
            }
            if (subLoading != null) {
                subLoading.stop();
                subLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            // When the screen was opened with the is_show_prime_view flag set, closing it goes on
            // to the main camera screen. Otherwise it simply finishes. The flag is cleared even if
            // starting the main activity throws, so the redirect happens at most once per time the
            // flag is set.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_show_prime_view", false)) {
                try {
                    startActivity(new Intent(OldPrimeActivity.this, CoolCameraMainActivity.class));
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                } catch (Exception e) {}
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_show_prime_view", false).apply();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        } else if (id == R.id.purchase) {
            if (isPrimeUser) {
                ToastUtils.makeText(this, getResources().getString(R.string.prime_user_toast), Toast.LENGTH_SHORT).show();
            } else {
                // The spinner stays visible until onResume, a failure broadcast or a success
                // broadcast hides it.
                payLoading.setVisibility(View.VISIBLE);
                payLoading.start();
                billingClient.execute(billingClient.new LaunchPurchaseTask("pro_one_time", null, "inapp"));
                // Records which offer was chosen: true here for the one-time purchase, and false
                // for the trial subscription below.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_one_time_pay", true).apply();
            }
        } else if (id == R.id.try_for_free) {
            if (isPrimeUser) {
                ToastUtils.makeText(this, getResources().getString(R.string.prime_user_toast), Toast.LENGTH_SHORT).show();
            } else {
                subLoading.setVisibility(View.VISIBLE);
                subLoading.start();
                billingClient.execute(billingClient.new LaunchPurchaseTask("free_trial_pro_annual", null, "subs"));
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_one_time_pay", false).apply();
            }
        }
    }

    /**
     * Handles three actions. "receiver_finish" closes the screen with the exit animation. The
     * failure action shows a toast and hides both spinners, and the success action only hides both
     * spinners.
     */
    public BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("receiver_finish")) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else if (action.equals("receive_prime_failed")) {
                try {
                    ToastUtils.makeText(OldPrimeActivity.this, "Billing is not available in your device", 1).show();
                } catch (Exception e) {}
                if (payLoading != null) {
                    payLoading.stop();
                    payLoading.setVisibility(View.GONE);
                }
                if (subLoading != null) {
                    subLoading.stop();
                    subLoading.setVisibility(View.GONE);
                }
            } else if (action.equals("receive_prime_succee")) {
                if (payLoading != null) {
                    payLoading.stop();
                    payLoading.setVisibility(View.GONE);
                }
                if (subLoading != null) {
                    subLoading.stop();
                    subLoading.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * A null or empty list returns early and leaves all stored flags unchanged. Each purchase is
     * matched by whether the string from a() contains one of the two product ids. For example, a
     * list holding only the one-time product sets isPrimeUser and is_remove_ad, writes
     * "one_time_pay" to pay.txt, and then sets is_prime_month to false.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (purchases == null || purchases.size() <= 0) {
            return;
        }
        boolean monthIsPay = false;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.a().contains("free_trial_pro_annual")) {
                monthIsPay = true;
            } else if (purchase.a().contains("pro_one_time")) {
                isPrimeUser = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                FileUtils.writeText(getFilesDir().getAbsolutePath() + File.separator + "pay.txt", "one_time_pay");
            }
        }
        // Decided after the loop, so is_prime_month is rewritten on every non-empty update. It
        // becomes false whenever no subscription is in the list, even if a one-time purchase is.
        if (monthIsPay) {
            isPrimeUser = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
            // sub.txt holds the time of this update in epoch milliseconds, not the time of the
            // original purchase.
            FileUtils.writeText(getFilesDir().getAbsolutePath() + File.separator + "sub.txt", String.valueOf(System.currentTimeMillis()));
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", false).apply();
        }
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingQueryResult result, @NonNull List<PurchaseRecord> purchases) {
        // Only response code 0 is acted on. The records are handed to a PurchaseHistoryTask run on
        // the UI thread, and other codes are ignored.
        if (result.responseCode == 0) {
            runOnUiThread(new PurchaseHistoryTask(this, purchases));
        }
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingQueryResult result, @Nullable List<SkuDetails> skuDetails) {
        if (result.responseCode == 0 && skuDetails != null && skuDetails.size() > 0) {
            for (int i = 0; i < skuDetails.size(); i++) {
                SkuDetails skuDetail = skuDetails.get(i);
                if (skuDetail != null) {
                    // Products are matched exactly on b(). Only the subscription's price is used
                    // for display.
                    if (TextUtils.equals("pro_one_time", skuDetail.b())) {
                        skuDetail.a();
                    } else if (TextUtils.equals("free_trial_pro_annual", skuDetail.b())) {
                        String originalPrice = skuDetail.a();
                        if (priceText != null) {
                            // For example, if a() returns "$9.99", the text reads "FREE TRY 3
                            // DAYS, THEN $9.99/YEAR".
                            priceText.setText("FREE TRY 3 DAYS, THEN " + originalPrice + "/YEAR");
                        }
                        // Caching the price lets initViews show the last known price on the next
                        // creation instead of the fixed default.
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("prime_year_price", originalPrice).apply();
                    }
                }
            }
        }
    }

    public final void initViews() {
        closeButton = (FrameLayout) findViewById(R.id.close);
        purchaseButton = (TextView) findViewById(R.id.purchase);
        tryForFreeLayout = (LinearLayout) findViewById(R.id.try_for_free);
        priceText = (MarqueeTextView) findViewById(R.id.text6);
        // Until a price reply has been cached, the text falls back to a fixed $12 figure.
        String yearPrice = PreferenceManager.getDefaultSharedPreferences(this).getString("prime_year_price", null);
        if (yearPrice != null) {
            priceText.setText("FREE TRY 3 DAYS, THEN " + yearPrice + "/YEAR");
        } else {
            priceText.setText("FREE TRY 3 DAYS, THEN $12/YEAR");
        }
        detailText = (TextView) findViewById(R.id.prime_detail);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        if (DeviceUtils.isImmersiveEnabled()) {
            boolean enabled = ScreenConfig.enabled;
            // taller screens get a larger top margin for the close button
            if ((ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.getScreenWidth()) * 1.0f > 2.05f) {
                params.topMargin = DensityUtils.dpToPx(30.0f);
            } else {
                params.topMargin = DensityUtils.dpToPx(20.0f);
            }
        } else {
            params.topMargin = 0;
        }
        closeButton.setLayoutParams(params);

        // The fonts load in order, so a failure on one leaves it and every later view in the
        // default typeface. The catch keeps the failure from reaching onCreate and finishing the
        // activity.
        try {
            ((TextView) findViewById(R.id.text1)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
            ((TextView) findViewById(R.id.text2)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
            ((TextView) findViewById(R.id.text3)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.otf"));
            ((TextView) findViewById(R.id.text4)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.otf"));
            ((TextView) findViewById(R.id.text5)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.otf"));
            ((TextView) findViewById(R.id.text6)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.otf"));
            ((TextView) findViewById(R.id.text7)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.otf"));
            purchaseButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        } catch (Exception e) {}

        // Looked up outside the font try block, so the spinners are bound even when font loading
        // fails.
        payLoading = (RotateLoading) findViewById(R.id.pay_loading);
        subLoading = (RotateLoading) findViewById(R.id.sub_loading);
    }

    @Override
    public void queryPrices() {
        // Nothing is queried while billingClient is null, for example after onDestroy. In both
        // branches this activity is passed as the SkuDetailsListener.
        if (billingClient != null) {
            // When the client reports ready, one QueryAllSkuDetailsTask carries both product
            // lists. Otherwise two QuerySkuDetailsTask are submitted, one for each product type
            // ("inapp" and "subs").
            if (billingClient.isReady()) {

                List<String> inapps = new ArrayList<>();
                inapps.add("pro_one_time");
                List<String> subs = new ArrayList<>();
                subs.add("free_trial_pro_annual");
                billingClient.execute(new QueryAllSkuDetailsTask(billingClient, inapps, this, subs));
            } else {

                List<String> inapps = new ArrayList<>();
                inapps.add("pro_one_time");
                billingClient.execute(new QuerySkuDetailsTask(billingClient, inapps, "inapp", this));

                List<String> subs = new ArrayList<>();
                subs.add("free_trial_pro_annual");
                billingClient.execute(new QuerySkuDetailsTask(billingClient, subs, "subs", this));
            }
        }
    }
}
