/*
 * Parameterized Robolectric tests that run every case once for each store activity; the parameter
 * table maps each role to that store's file names, view ids, broadcast action, extras and list
 * field names. Before each test a local HttpServer serves the files map on a free port, logs each
 * path on arrival in hits and after the reply in served, and can block paths starting with
 * heldPrefix until the held latch opens. The tests open a store, poll while idling the main
 * looper, and then check reflected list fields, files under the external files directory, captured
 * broadcasts and dialogs.
 */
package com.example.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.blendexposure.BackgroundStoreActivity;
import com.example.effectlibrary.EffectStoreActivity;
import com.sun.net.httpserver.HttpServer;

import cool.ios.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Both stores (one design under two sets of names), run against a file server on
 * 127.0.0.1 that the download stand-in reaches through "download.host".
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StoreScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> stores() {
        return Arrays.asList(new Object[][]{
                {EffectStoreActivity.class, "effect_cfg.txt", "effect", "effect_thumb", "effect_res", false,
                        R.id.effect_list, R.id.loading_effect, "click_effect_store_item", "effect_store_thumb_path",
                        "effect_store_path", "freeUrls", "effectPaths"},
                {BackgroundStoreActivity.class, "bg_cfg.txt", "bg", "doubleexposure_thumb", "doubleexposure_res", true,
                        R.id.bg_list, R.id.loading_bg, "click_bg_store_item", "bg_store_thumb_path",
                        "bg_store_back_path", "freeResUrls", "thumbPaths"}});
    }

    @Parameter(0) public Class<? extends Activity> store;
    @Parameter(1) public String configName;
    @Parameter(2) public String key;
    @Parameter(3) public String thumbDir;
    @Parameter(4) public String resDir;
    /**
     * When true, the thumbnail zip puts its entries under a "pack/" folder instead of at the root.
     */
    @Parameter(5) public boolean packHasFolder;
    @Parameter(6) public int listId;
    @Parameter(7) public int spinnerId;
    @Parameter(8) public String action;
    /**
     * Extra names under which the pick broadcast carries the thumbnail path and the resource path.
     */
    @Parameter(9) public String thumbExtra;
    @Parameter(10) public String pathExtra;
    /**
     * Names of public List<String> fields on the store, read through field().
     */
    @Parameter(11) public String freeField;
    @Parameter(12) public String pathsField;

    /**
     * Written into the config JSON and expected back in resUrls; the server handler looks files up
     * by request path alone, such as /res/pack_1.zip.
     */
    private static final String HOST = "https://store.example";
    private HttpServer server;
    /**
     * Keyed by request path; the map is concurrent because handler threads read it while the test
     * thread fills or trims it.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * hits records a path as soon as the request arrives, even while it is held, which proves that
     * a request was made; served records it only after the body is closed, which proves that the
     * reply is complete.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<String> served = new CopyOnWriteArrayList<>();
    /**
     * The latch starts at one and opens once, either from a test or from stop(); every held
     * handler waits on it.
     */
    private final CountDownLatch held = new CountDownLatch(1);
    /**
     * volatile because the test thread sets it and the server threads read it.
     */
    private volatile String heldPrefix;
    /**
     * Filled on the main looper by the receiver that open() registers.
     */
    private final List<Intent> picks = new ArrayList<>();
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private File ext;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port; the cached thread pool keeps one held request
        // from blocking others, such as the config fetch while resource requests are held.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(path);
            if (heldPrefix != null && path.startsWith(heldPrefix)) {
                try {
                    held.await();
                } catch (InterruptedException ignored) {
                }
            }
            byte[] body = files.get(path);
            // A missing file gets 404, and a length of -1 means no body is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
            // This runs only after the response stream has closed.
            served.add(path);
        });
        server.start();
        // The chosen port is published through the "download.host" system property.
        System.setProperty("download.host", "http://127.0.0.1:" + server.getAddress().getPort());
        ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The default fixtures are a config that lists one pack named "pack", a thumbnail zip
        // whose entries run pack_2 then pack_1, and a resource zip for pack_1 that holds pick.png;
        // /res/pack_2.zip is left out and so returns 404.
        config("pack");
        files.put("/thumb/pack.zip", zip(packHasFolder ? "pack/" : "", "pack_2.png", "pack_1.png"));
        files.put("/res/pack_1.zip", zip("", "pick.png"));
    }

    @After
    public void stop() {
        // The latch is opened before the server stops so that no handler thread stays blocked;
        // stop(0) does not wait for exchanges.
        held.countDown();
        server.stop(0);
    }

    /**
     * Builds the config JSON: key_thumb gets one object per pack name, numbered from 1; for
     * example config("gone", "pack") gives {"1": …/thumb/gone.zip} and {"2": …/thumb/pack.zip}.
     * key_res always lists the two resource zips, and three free lists are added. The result is
     * stored under "/" plus configName, replacing any earlier config.
     */
    private void config(String... packs) {
        StringBuilder thumbs = new StringBuilder();
        for (int i = 0; i < packs.length; i++) {
            thumbs.append(i == 0 ? "" : ",").append("{\"").append(i + 1).append("\":\"").append(HOST).append("/thumb/").append(packs[i]).append(".zip\"}");
        }
        String json = "{\"" + key + "_thumb\":[" + thumbs + "],\"" + key + "_res\":[{\"1\":\"" + HOST + "/res/pack_1.zip\"},{\"2\":\"" + HOST
                + "/res/pack_2.zip\"}],\"photoeditor_free\":[{\"1\":\"pe\"}],\"os13_free\":[{\"1\":\"os13\"}],\"os14_free\":[{\"1\":\"os14\"}]}";
        files.put("/" + configName, json.getBytes());
    }

    /**
     * Each name becomes a 4x4 PNG entry prefixed with folder; an empty folder puts the entries at
     * the zip's root.
     */
    private static byte[] zip(String folder, String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(folder + name));
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void open() {
        // The receiver is registered on the application's LocalBroadcastManager before the
        // activity exists, so a pick sent at any point is captured.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picks.add(intent);
            }
        }, new IntentFilter(action));
        // setup runs create, start and resume; with the server live, the store begins fetching at
        // this point.
        controller = Robolectric.buildActivity(store).setup();
        activity = controller.get();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of idling the looper and sleeping 10 ms, about five
        // seconds, so callbacks posted from background threads get delivered; the final check
        // fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void settle() throws InterruptedException {
        // Thirty rounds, about 300 ms, with no condition; used after a cancelled download so that
        // any late callback would have time to show up before the checks that nothing happened.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> field(String name) {
        try {
            // getField finds only public fields, and any reflection failure becomes an
            // AssertionError.
            return (List<String>) store.getField(name).get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void openWithGrid() throws InterruptedException {
        open();
        // Two entries are the default pack's two thumbnails; the layout that follows gives the
        // grid holders to tap.
        waitFor(() -> field(pathsField).size() == 2);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private ImageView cellImage(int position) {
        RecyclerView list = activity.findViewById(listId);
        // R.id.item is the image inside a grid cell.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item);
    }

    private Dialog tapFirstWithDialog() {
        cellImage(0).performClick();
        // The looper is idled so that a dialog shown by the click is current when getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void opensWithSpinnerAndFetchesTheConfig() throws Exception {
        // The config is held so the spinner is still showing at the first check, and the latch is
        // released afterwards.
        heldPrefix = "/" + configName;
        open();
        assertEquals(View.VISIBLE, activity.findViewById(spinnerId).getVisibility());
        held.countDown();
        assertEquals(5, ((GridLayoutManager) ((RecyclerView) activity.findViewById(listId)).getLayoutManager()).getSpanCount());
        File config = new File(ext, configName);
        // The saved config file must reach the full length of the served bytes, which shows it was
        // written under configName in the external files directory.
        waitFor(() -> served.contains("/" + configName) && config.length() == files.get("/" + configName).length);
    }

    @Test
    public void openWithoutNetworkShowsTheCachedPacksAndTheTip() throws Exception {
        File pack = new File(ext, thumbDir + "/pack");
        pack.mkdirs();
        Files.write(new File(pack, "pack_a.png").toPath(), new byte[1]);
        Files.write(new File(ext, configName).toPath(), files.get("/" + configName));
        // The controller is built without setup so the network can be removed before onCreate
        // runs.
        controller = Robolectric.buildActivity(store);
        activity = controller.get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.setup();
        // Only the cached file is listed, read from the pack folder and the config already on
        // disk.
        assertEquals(Arrays.asList(new File(pack, "pack_a.png").getPath()), field(pathsField));
        assertEquals(View.GONE, activity.findViewById(spinnerId).getVisibility());
        assertEquals(activity.getString(R.string.no_network_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConfigStopsTheSpinner() throws Exception {
        // With no config, the server answers 404.
        files.remove("/" + configName);
        open();
        waitFor(() -> activity.findViewById(spinnerId).getVisibility() == View.GONE);
    }

    @Test
    public void configFillsTheListsAndPicksTheOs13FreeList() throws Exception {
        openWithGrid();
        // thumbNames comes from the thumbnail zip's file name, and of the three free lists only
        // os13_free is taken.
        assertEquals(Arrays.asList("pack"), field("thumbNames"));
        assertEquals(Arrays.asList(HOST + "/res/pack_1.zip", HOST + "/res/pack_2.zip"), field("resUrls"));
        assertEquals(Arrays.asList("os13"), field(freeField));
    }

    @Test
    public void packOnDiskIsListedByNameWithoutDownload() throws Exception {
        File pack = new File(ext, thumbDir + "/pack");
        pack.mkdirs();
        // pack_b is written before pack_a, yet the expected list begins with pack_a, so the paths
        // are sorted by name; because the folder exists, no request for the zip is made.
        Files.write(new File(pack, "pack_b.png").toPath(), new byte[1]);
        Files.write(new File(pack, "pack_a.png").toPath(), new byte[1]);
        openWithGrid();
        assertEquals(Arrays.asList(new File(pack, "pack_a.png").getPath(), new File(pack, "pack_b.png").getPath()), field(pathsField));
        assertFalse(hits.contains("/thumb/pack.zip"));
    }

    @Test
    public void missingPackIsDownloadedUnzippedAndListed() throws Exception {
        openWithGrid();
        File pack = new File(ext, thumbDir + "/pack");
        // The zip stores pack_2 before pack_1, and the list comes out sorted; with packHasFolder
        // the entries still land in thumbDir/pack, and the downloaded zip under temp is deleted.
        assertEquals(Arrays.asList(new File(pack, "pack_1.png").getPath(), new File(pack, "pack_2.png").getPath()), field(pathsField));
        assertFalse(new File(ext, "temp/pack.zip").exists());
    }

    @Test
    public void failedPackHidesTheSpinnerAndTheNextPackStillLoads() throws Exception {
        // "gone" has no file, so its zip returns 404; the second pack must still produce its two
        // paths.
        config("gone", "pack");
        open();
        waitFor(() -> field(pathsField).size() == 2);
        assertEquals(View.GONE, activity.findViewById(spinnerId).getVisibility());
    }

    @Test
    public void cellShowsItsThumbnailWithoutPrimeBadge() throws Exception {
        openWithGrid();
        waitFor(() -> {
            Drawable shown = cellImage(0).getDrawable();
            // A BitmapDrawable that was not created from a resource id means the cell shows the
            // decoded thumbnail rather than a placeholder drawable.
            return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() <= 0;
        });
        RecyclerView list = activity.findViewById(listId);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.prime_icon).getVisibility());
    }

    @Test
    public void tapOnDownloadedResourceBroadcastsThePickAndCloses() throws Exception {
        // A file already inside resDir/pack_1 makes the resource count as downloaded; its path is
        // broadcast and /res/pack_1.zip is never requested.
        File res = new File(ext, resDir + "/pack_1/own.png");
        res.getParentFile().mkdirs();
        Files.write(res.toPath(), new byte[1]);
        openWithGrid();
        cellImage(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, picks.size());
        assertEquals(field(pathsField).get(0), picks.get(0).getStringExtra(thumbExtra));
        assertEquals(res.getPath(), picks.get(0).getStringExtra(pathExtra));
        assertTrue(activity.isFinishing());
        assertFalse(hits.contains("/res/pack_1.zip"));
    }

    @Test
    public void tapOnMissingResourceOpensAFixedDownloadDialog() throws Exception {
        // Resource requests are held so the dialog stays in its downloading state while it is
        // checked.
        heldPrefix = "/res/";
        openWithGrid();
        Dialog dialog = tapFirstWithDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        waitFor(() -> hits.contains("/res/pack_1.zip"));
    }

    @Test
    public void tapWithoutNetworkShowsTheTip() throws Exception {
        openWithGrid();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the grid has loaded, so only the tap path sees the
        // missing connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cellImage(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.no_network_tip), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadedResourceIsUnzippedAndPicked() throws Exception {
        openWithGrid();
        Dialog dialog = tapFirstWithDialog();
        waitFor(() -> picks.size() == 1);
        File pick = new File(ext, resDir + "/pack_1/pick.png");
        assertEquals(pick.getPath(), picks.get(0).getStringExtra(pathExtra));
        assertTrue(pick.exists());
        // On success the dialog shows the done text and is dismissed, the activity finishes, and
        // the temporary folder is removed.
        assertEquals(activity.getString(R.string.store_download_done), dialogText(dialog));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(new File(ext, "temp/pack_1").exists());
    }

    @Test
    public void failedResourceDownloadKeepsTheDialogWithTheBusyText() throws Exception {
        // The resource zip now returns 404.
        files.remove("/res/pack_1.zip");
        openWithGrid();
        Dialog dialog = tapFirstWithDialog();
        // After the failure the dialog stays open with the error text, nothing is picked, and the
        // store keeps running.
        waitFor(() -> dialogText(dialog).equals(activity.getString(R.string.store_download_error)));
        assertTrue(dialog.isShowing());
        assertTrue(picks.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeCancelsTheDownloadAndDismisses() throws Exception {
        heldPrefix = "/res/";
        openWithGrid();
        Dialog dialog = tapFirstWithDialog();
        // The dialog is closed while the request is still held.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        held.countDown();
        // Waiting until served contains the path means the response really went out after the
        // close, and settle then gives a late callback time to act.
        waitFor(() -> served.contains("/res/pack_1.zip"));
        settle();
        assertTrue(picks.isEmpty());
        assertFalse(new File(ext, resDir + "/pack_1").exists());
        assertFalse(new File(ext, "temp/pack_1").exists());
    }

    @Test
    public void backButtonAndBackKeyClose() throws Exception {
        open();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        // A second instance checks the back key separately, because the first one is already
        // finishing; onKeyDown must report the key as handled.
        Activity second = Robolectric.buildActivity(store).setup().get();
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(second.isFinishing());
    }

    @Test
    public void stopCancelsRunningDownloads() throws Exception {
        heldPrefix = "/res/";
        openWithGrid();
        tapFirstWithDialog();
        // Pausing and stopping the activity while the resource request is held must cancel it, so
        // the response released afterwards produces no pick and no files.
        controller.pause().stop();
        held.countDown();
        waitFor(() -> served.contains("/res/pack_1.zip"));
        settle();
        assertTrue(picks.isEmpty());
        assertFalse(new File(ext, resDir + "/pack_1").exists());
    }
}
