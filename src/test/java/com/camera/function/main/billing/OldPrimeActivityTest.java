/*
 * Robolectric tests of OldPrimeActivity, the purchase screen. The tests drive it through its views
 * and by calling its billing callbacks directly with BillingQueryResult codes: 0 is accepted, and
 * 3 is ignored in the history test. State is shared through default SharedPreferences
 * (prime_year_price, is_show_prime_view, is_select_one_time_pay, is_remove_ad, is_prime_month) and
 * through the pay.txt and sub.txt marker files in the files dir. In this test setup billing
 * reports itself unavailable, so purchase taps and price queries end in a toast.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.camera.function.main.ui.CoolCameraMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import billing.client.BillingQueryResult;
import billing.client.PurchaseRecord;
import cool.ios.camera.R;

@RunWith(RobolectricTestRunner.class)
public class OldPrimeActivityTest {

    private static SharedPreferences prefs() {
        // These are the same default preferences the activity reads and writes, so a test can set
        // a value before open() and check it afterwards.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static OldPrimeActivity open() {
        OldPrimeActivity activity = Robolectric.buildActivity(OldPrimeActivity.class).setup().get();
        // Runs main-thread work posted during startup before any assertion reads the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(OldPrimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithPriceLineFontsAndATermsLink() {
        OldPrimeActivity activity = open();
        assertFalse(activity.isFinishing());
        // With no stored price, the line falls back to $12 a year.
        assertEquals("FREE TRY 3 DAYS, THEN $12/YEAR", text(activity, R.id.text6));
        TextView title = activity.findViewById(R.id.text1);
        // A plain TextView's typeface is the default, so a different one shows the title has its
        // own font.
        assertNotEquals(new TextView(activity).getTypeface(), title.getTypeface());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sub_loading).getVisibility());

        TextView detail = activity.findViewById(R.id.prime_detail);
        Spanned spanned = (Spanned) detail.getText();
        // The first clickable span covers exactly the prime_detail_link text inside the detail
        // paragraph.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(activity.getString(R.string.prime_detail_link),
                spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(detail);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent opens PrimeDetailActivity, which stays open.
        assertFalse(Robolectric.buildActivity(PrimeDetailActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void storedYearPriceAndTallScreenLayout() {
        // A stored price is shown verbatim, followed by "/YEAR".
        prefs().edit().putString("prime_year_price", "9,99 €").apply();
        RuntimeEnvironment.setQualifiers("w360dp-h760dp");
        OldPrimeActivity activity = open();
        assertEquals("FREE TRY 3 DAYS, THEN 9,99 €/YEAR", text(activity, R.id.text6));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // On this 760dp-tall screen, the root content view gets top padding.
        assertTrue(content.getChildAt(0).getPaddingTop() > 0);
    }

    @Test
    public void closeReturnsToTheCameraOnlyWhenShownAtStart() {
        OldPrimeActivity activity = open();
        // Without is_show_prime_view, close only finishes the screen.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the flag set, close also opens CoolCameraMainActivity and clears the flag.
        prefs().edit().putBoolean("is_show_prime_view", true).apply();
        activity = open();
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(CoolCameraMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("is_show_prime_view", true));
    }

    @Test
    public void unpaidPurchaseTapsSayBillingIsNotAvailable() {
        OldPrimeActivity activity = open();
        activity.findViewById(R.id.purchase).performClick();
        // The loader appears at once and is hidden again when the failure is handled on the main
        // looper.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_loading).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_loading).getVisibility());
        // The one-time purchase button sets is_select_one_time_pay to true; the free-trial button
        // sets it back to false.
        assertTrue(prefs().getBoolean("is_select_one_time_pay", false));

        ShadowToast.reset();
        activity.findViewById(R.id.try_for_free).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.sub_loading).getVisibility());
        assertFalse(prefs().getBoolean("is_select_one_time_pay", true));
        // A failed tap grants neither entitlement, and the screen stays open.
        assertFalse(prefs().getBoolean("is_remove_ad", false) || prefs().getBoolean("is_prime_month", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidPurchasesSetTheFlagsAndCloseTheScreen() {
        OldPrimeActivity activity = open();
        // Code 0 with the pro_one_time product sets is_remove_ad, writes pay.txt and closes the
        // screen.
        activity.billingClient.onPurchasesUpdated(new BillingQueryResult(0),
                Collections.singletonList(new Purchase("pro_one_time")));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("is_remove_ad", false));
        assertFalse(prefs().getBoolean("is_prime_month", true));
        assertTrue(new File(activity.getFilesDir(), "pay.txt").exists());
        assertTrue(activity.isFinishing());

        activity = open();
        // The one-argument overload takes no result code; free_trial_pro_annual sets
        // is_prime_month and writes sub.txt.
        activity.onPurchasesUpdated(Arrays.asList(new Purchase("free_trial_pro_annual")));
        assertTrue(prefs().getBoolean("is_prime_month", false));
        assertTrue(new File(activity.getFilesDir(), "sub.txt").exists());
        // Once the user is prime, a purchase tap shows prime_user_toast instead of starting
        // billing, and the loader stays hidden.
        activity.findViewById(R.id.purchase).performClick();
        assertEquals(activity.getString(R.string.prime_user_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_loading).getVisibility());
    }

    @Test
    public void purchaseHistoryRestoresTheOneTimePurchaseOnlyWhenOk() {
        OldPrimeActivity activity = open();
        // History with code 3 changes nothing; the same record with code 0 restores is_remove_ad.
        activity.onPurchaseHistoryResponse(new BillingQueryResult(3),
                Collections.singletonList(new PurchaseRecord("pro_one_time")));
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("is_remove_ad", false));
        activity.onPurchaseHistoryResponse(new BillingQueryResult(0),
                Collections.singletonList(new PurchaseRecord("pro_one_time")));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("is_remove_ad", false));
    }

    @Test
    public void yearPriceFromTheStoreIsShownAndKept() {
        OldPrimeActivity activity = open();
        // Only the annual product's price reaches the line and is stored; the one-time price of
        // $30 is not shown.
        activity.onSkuDetailsResponse(new BillingQueryResult(0), Arrays.asList(
                new SkuDetails("pro_one_time", "$30"), new SkuDetails("free_trial_pro_annual", "$15")));
        assertEquals("FREE TRY 3 DAYS, THEN $15/YEAR", text(activity, R.id.text6));
        assertEquals("$15", prefs().getString("prime_year_price", null));
    }

    @Test
    public void pricesAskedWhileBillingIsMissingReportFailure() {
        OldPrimeActivity activity = open();
        // Asking for prices without billing shows the failure toast and keeps the $12 default.
        activity.queryPrices();
        ShadowLooper.idleMainLooper();
        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        assertEquals("FREE TRY 3 DAYS, THEN $12/YEAR", text(activity, R.id.text6));
    }

    @Test
    public void destroyUnregistersTheReceiverAndReleasesBilling() {
        ActivityController<OldPrimeActivity> controller = Robolectric.buildActivity(OldPrimeActivity.class).setup();
        OldPrimeActivity activity = controller.get();
        // After destroy, billingClient is null and no receiver is registered for
        // "receive_prime_failed".
        controller.pause().stop().destroy();
        assertNull(activity.billingClient);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("receive_prime_failed")).isEmpty());
    }
}
