/*
 * Robolectric tests of FilterShopActivity as an unpaid user sees it, on a 360x900dp screen. setUp
 * empties FilterShop.BASE_DIRECTORY, records every local broadcast for the finish action and for
 * each FilterShopActivity.CLICK_ACTIONS entry, and starts a local HttpServer. That server answers
 * only the life.zip path with the zip from lifeZip, returns 404 for every other path, and counts
 * all requests. Tests mark a group as stored by creating empty files at the paths
 * FilterShop.getFilterFilePaths gives, or as unlocked through "unlock_filter_N" preferences, then
 * click rows, read each row's status text and wait on FilterItem.downloading. tearDown restores
 * the host, stops the server, unregisters the recorder and destroys any started activity.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.billing.OldPrimeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.edit.image.core.model.FilterItem;
import cool.ios.camera.R;

/** The shop as this app's unpaid user sees it (its package is no rate-unlock, prime or free-store flavour). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FilterShopActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();
    /**
     * Keeps action strings in arrival order, so the tests can assert both the broadcasts sent and
     * their sequence.
     */
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    };
    /**
     * Counts every request, 404s included; the locked-group test expects 0 and the double-click
     * test expects exactly 1.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private ActivityController<FilterShopActivity> controller;
    private HttpServer server;
    /** Holds the zip's answer until the test has seen the row downloading. */
    private final java.util.concurrent.CountDownLatch rowSeen = new java.util.concurrent.CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Removes groups stored by earlier runs; otherwise a row could show Apply instead of
        // Download.
        deleteTree(new File(FilterShop.BASE_DIRECTORY));
        IntentFilter filter = new IntentFilter("finish_filtershop_activity");
        // Listens for every group's click action, so a broadcast for the wrong group would also
        // show up in received.
        for (String action : FilterShopActivity.CLICK_ACTIONS) filter.addAction(action);
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder, filter);
        final byte[] zip = lifeZip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Only this exact path counts as found; any other path gets a 404, which is how the
            // failed-download test gets its failure.
            boolean found = exchange.getRequestURI().getPath().equals("/camera/s20_camera/filter/life.zip");
            try {
                // Only the found path waits for the latch; a 404 answers at once, so the failure
                // test never waits.
                if (found) rowSeen.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.length : -1);
            if (found) exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        System.setProperty("download.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.setProperty("download.host", System.getProperty("download.default.host"));
        server.stop(0);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(recorder);
        // The controller stays null when a test fails before start(), so there is nothing to
        // destroy.
        if (controller != null) controller.destroy();
    }

    @Test
    public void storedGroupWithFilterMoreSendsThePositionsBroadcastAndClosesTheShop() throws Exception {
        // seaside_a is row 5; its click broadcast uses the group name without the suffix,
        // click_filter_seaside.
        store("seaside_a");
        // With main_filter_more set, the shop sends finish_filtershop_activity after the click
        // action as well.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("main_filter_more", true).apply();
        FilterShopActivity activity = start();
        click(activity, 5);
        assertEquals(List.of("click_filter_seaside", "finish_filtershop_activity"), received);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedGroupTapAppliesItInTheCollageFilterList() throws Exception {
        // Row 6 is foodie_a; without main_filter_more only the click action is sent, but the shop
        // still finishes.
        store("foodie_a");
        FilterShopActivity activity = start();
        assertEquals("Apply", status(activity, 6));
        click(activity, 6);
        assertEquals(List.of("click_filter_foodie"), received);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedGroupTapOpensThePrimeScreenForAnUnpaidUser() {
        FilterShopActivity activity = start();
        click(activity, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OldPrimeActivity.class.getName(), next.getComponent().getClassName());
        // The locked tap queues no download and sends no request.
        assertTrue(activity.adapter.items.isEmpty());
        assertEquals(0, requests.get());
    }

    @Test
    public void unlockedGroupDownloadsOnceIntoItsFolderAndTurnsToApply() throws Exception {
        // Unlock keys are numbered from 1, so unlock_filter_3 unlocks row 2 (life) and
        // unlock_filter_2 unlocks row 1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("unlock_filter_3", true).apply();
        FilterShopActivity activity = start();
        click(activity, 2);
        // A second click while the first download is running must not start another request;
        // requests stays at 1.
        click(activity, 2);
        assertEquals("Downloading", status(activity, 2));
        // The row has been seen as Downloading, so the server is now let go and sends the zip.
        rowSeen.countDown();
        FilterItem life = activity.adapter.groups.get(2);
        waitUntilDone(life);
        // premium ends true after a successful download and false after a failed one.
        assertTrue(life.premium);
        assertEquals(1, requests.get());
        assertTrue(FilterShopActivity.isStored("life"));
        // The zip is deleted once it has been unpacked under groupsRoot.
        assertFalse(new File(FilterShopActivity.groupsRoot(), "life.zip").exists());
        assertEquals("Apply", status(activity, 2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadLeavesTheGroupToBeDownloadedAgain() throws Exception {
        // Row 1 (blackwhite) is unlocked, but the server has no zip for it and returns 404.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("unlock_filter_2", true).apply();
        FilterShopActivity activity = start();
        click(activity, 1);
        FilterItem blackwhite = activity.adapter.groups.get(1);
        waitUntilDone(blackwhite);
        assertFalse(blackwhite.premium);
        assertTrue(activity.adapter.items.isEmpty());
        assertEquals("Download", status(activity, 1));
    }

    private FilterShopActivity start() {
        controller = Robolectric.buildActivity(FilterShopActivity.class).setup();
        // Runs main-thread work posted during setup, so the list rows are bound before a test
        // looks them up.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static RecyclerView.ViewHolder row(FilterShopActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.filter_list);
        // Returns null for a row that is not laid out; the tall screen qualifier keeps rows 0 to 6
        // on screen.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void click(FilterShopActivity activity, int position) {
        row(activity, position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String status(FilterShopActivity activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.status)).getText().toString();
    }

    private static void waitUntilDone(FilterItem item) throws InterruptedException {
        // Polls for up to 500 x 20 ms = 10 s, idling the main looper so the download's completion
        // posts can run.
        for (int i = 0; i < 500 && item.downloading; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(item.downloading);
    }

    private static void store(String group) throws Exception {
        // Empty files are enough for isStored and for the Apply status; their content is never
        // read.
        for (String path : FilterShop.getFilterFilePaths(FilterShopActivity.groupsRoot(), group)) {
            new File(path).getParentFile().mkdirs();
            new FileOutputStream(path).close();
        }
    }

    private static byte[] lifeZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : FilterConstants.LIFE_FILTERS) {
                zip.putNextEntry(new ZipEntry(name));
                // Each filter entry gets a four-byte body and each thumb a two-byte body; the
                // tests only check that files exist.
                zip.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            for (String name : FilterConstants.LIFE_THUMBS) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
            }
        }
        return bytes.toByteArray();
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children are deleted first because a directory must be empty before delete() succeeds.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
