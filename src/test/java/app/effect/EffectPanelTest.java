/*
 * Runs the camera screen's effect panel against a local HTTP server set as the download host. The
 * server serves the effect config, builds a small zip for each effect, sticker or scene request,
 * answers 404 for one scene and holds glasses downloads on a latch. setUp starts the server,
 * points the download.host property at it, resets static counters, opens the camera screen, waits
 * for the config to count one new effect and opens the sticker tab. Each test then taps a tab cell
 * and an effect cell and checks the preference that holds the effect's download state, the
 * selected effect, the renderer and the folders on disk. Tab positions used: 0 downloaded, 1
 * bundled, 2 new, 4 scenes, 5 frames, 6 glasses, 9 emoji stickers.
 */
package app.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.dialog.common.rate.RateDialogHelper;
import app.effect.config.OnlineEffectConfig;
import app.effect.download.EffectPaths;
import cool.ios.camera.R;

/**
 * The camera's effect panel as the camera screen builds it: the tab strip, the effect lists and
 * their downloads from a file server on 127.0.0.1, the sticker packs.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelTest {
    /**
     * Served as effect_config.json: one new effect "heart" with id 1 and one red point, one summer
     * entry, two scenes, one frame and one glasses entry.
     */
    private static final String CONFIG = "{\"new\":[{\"name\":\"heart\",\"icon\":\"\",\"id\":\"1\"}],\"new_red_points\":1,"
            + "\"summer\":[{\"name\":\"sun\"}],\"scenes\":[{\"name\":\"Beach\"},{\"name\":\"Forest\"}],\"frame\":[{\"name\":\"frame_a\"}],"
            + "\"glasses\":[{\"name\":\"glasses_1\"}]}";

    private HttpServer server;
    /**
     * Held at one until teardown or the glasses test counts it down, so a glasses download stays
     * in flight while the test acts on it.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private CoolCameraMainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/camera/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/camera/".length());
            // The config name gets the JSON and scenes_2.zip gets no body, so it fails; any other
            // name gets a zip whose folder is the name without ".zip".
            byte[] body = name.equals("effect_config.json") ? CONFIG.getBytes(StandardCharsets.UTF_8)
                    : name.equals("scenes_2.zip") ? null : zip(name.replace(".zip", ""));
            // Glasses requests block on the latch before any header is sent.
            if (name.startsWith("glasses_")) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A length of -1 tells HttpServer there is no body, which goes with the 404; a 200
            // sends exactly the zip or JSON bytes.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // The app takes its download host from this property, so every download in these tests
        // goes to the local server.
        System.setProperty("download.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Static state outlives each test's activity, so the rate click count and the new-effect
        // count are zeroed before the screen is built.
        RateDialogHelper.clickCount = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With ads removed, a tap goes straight to the effect; the rate-prompt test turns this off
        // again.
        prefs.edit().putBoolean("is_remove_ad", true).apply();
        OnlineEffectConfig.newEffectCount = 0;
        activity = Robolectric.buildActivity(CoolCameraMainActivity.class).setup().get();
        // The config arrives on another thread; waiting for a count of one means the lists exist
        // before any tab is tapped.
        waitFor(() -> OnlineEffectConfig.newEffectCount == 1);
        activity.stickerTab.performClick();
    }

    @After
    public void tearDown() {
        // Frees any handler still waiting on the latch, so stop(0) does not leave it blocked.
        release.countDown();
        server.stop(0);
        // Restores the host from download.default.host for later tests.
        System.setProperty("download.host", System.getProperty("download.default.host"));
    }

    /** A zip holding the folder name with one file, as the effect and sticker zips are laid out. */
    private static byte[] zip(String name) throws IOException {
        // The entry layout matches the unpacked folder the tests check: the folder itself and one
        // effect.txt whose text is the name.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.putNextEntry(new ZipEntry(name + "/effect.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void waitFor(BooleanSupplier done) {
        // Waits at most 10 seconds, idling the main looper every 10 ms so callbacks posted from
        // download threads run; the final assert fails with "timed out" if the condition never
        // held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void layOut() {
        // Measuring and laying out at 720×1280 makes the RecyclerViews bind their rows, which
        // Robolectric does not do on its own.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private View cell(int id, int position) {
        layOut();
        RecyclerView list = activity.findViewById(id);
        list.scrollToPosition(position);
        // The second layout binds the row that was scrolled to; a position left unbound has no
        // holder and the call fails.
        layOut();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapTab(int tab) {
        // Idling after the click lets the tab switch posted to the main looper run.
        cell(R.id.sticker_tab_recycler, tab).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void tapEffect(int position) {
        cell(R.id.effect_recycler, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewEffectDownloadsUnpacksAndAppliesAndASecondTapTurnsItOff() {
        tapTab(2);
        // Tab 2 swaps the new-effect adapter onto the shared effect list.
        assertEquals(activity.newEffectAdapter, activity.effectRecycler.getAdapter());
        // The badge shows because the config's red point for effect 1 has not yet been cleared.
        assertEquals(View.VISIBLE, cell(R.id.effect_recycler, 0).findViewById(R.id.effect_badge).getVisibility());
        tapEffect(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wait ends only when the state reads "downloaded" and the download dialog has closed.
        waitFor(() -> "downloaded".equals(prefs.getString("heart", null)) && !dialog.isShowing());
        // The tap clears the red point under the key built from the effect's id.
        assertEquals("clear", prefs.getString("new_red_point_1", null));
        assertEquals("heart", activity.currentEffect.name);
        assertArrayEquals(new String[]{"effect.txt"}, activity.effectRenderer.effectFiles);
        assertTrue(new File(EffectPaths.getOnlineEffectDir(), "heart").isDirectory());
        assertEquals(0, activity.newEffectAdapter.selectedPosition);

        // Tapping the selected cell again drops the effect from both the screen and the renderer.
        tapEffect(0);
        assertNull(activity.currentEffect);
        assertNull(activity.effectRenderer.effectName);
    }

    @Test
    public void theFirstTapOnlyArmsTheRatePrompt() {
        prefs.edit().putBoolean("is_remove_ad", false).apply();
        tapTab(2);
        // With ads shown, the first effect tap only sets the flag that arms the rate prompt:
        // nothing downloads and no dialog opens.
        tapEffect(0);
        assertTrue(prefs.getBoolean("prime_first_show_mix_rate_dialog", false));
        assertNull(prefs.getString("heart", null));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDownloadedEffectWhoseFolderIsGoneIsResetForANewDownload() {
        // The state claims "downloaded" but no heart folder exists, so the tap clears the state
        // and the selection instead of applying the effect.
        prefs.edit().putString("heart", "downloaded").apply();
        tapTab(2);
        tapEffect(0);
        assertNull(prefs.getString("heart", null));
        assertNull(activity.currentEffect);
        assertEquals(-1, activity.newEffectAdapter.selectedPosition);
    }

    @Test
    public void withNoNetworkATapOnlyTellsSo() {
        tapTab(2);
        // With no active network, the tap shows a toast and leaves the state untouched.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapEffect(0);
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("heart", null));
    }

    @Test
    public void closingTheGlassesDownloadCancelsItAndRestartsTheSleepTimer() {
        // A one-element array lets the anonymous receiver record the broadcast.
        final boolean[] timerStarted = {false};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                timerStarted[0] = true;
            }
        }, new IntentFilter("start_sleep_timer"));
        tapTab(6);
        // The server holds the glasses request, so the state stays "downloading" while the dialog
        // is open.
        tapEffect(0);
        assertEquals("downloading", prefs.getString("glasses_1", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog cancels the download, clears its state, broadcasts start_sleep_timer
        // and shows the cell's download button again.
        dialog.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(timerStarted[0]);
        assertNull(prefs.getString("glasses_1", null));
        assertEquals(View.VISIBLE, cell(R.id.effect_recycler, 0).findViewById(R.id.effect_download).getVisibility());

        // Releasing the held response and idling for 300 ms gives a late finish its chance; the
        // state and the current effect must stay empty, so a cancelled download does not apply
        // itself.
        release.countDown();
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertNull(prefs.getString("glasses_1", null));
        assertNull(activity.currentEffect);
    }

    /** Scene 1 (labelled "Beach") comes as scenes_1.zip, the folder that its pick applies. */
    @Test
    public void aSceneDownloadsUnderItsFolderNameAndIsApplied() {
        tapTab(4);
        // Position 0 on this tab is the no-scene cell, so position 1 is the first scene.
        tapEffect(1);
        waitFor(() -> "downloaded".equals(prefs.getString("scenes_1", null)));
        assertEquals("scenes_1", activity.currentEffect.name);
        assertArrayEquals(new String[]{"effect.txt"}, activity.effectRenderer.effectFiles);
        // A scene switches the renderer into scenes mode.
        assertTrue(activity.effectRenderer.scenesMode);
    }

    @Test
    public void aFailedSceneDownloadSaysSoAndCanBeRetried() {
        tapTab(4);
        // Position 2 asks for scenes_2.zip, which the server answers with 404.
        tapEffect(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.content);
        // The dialog stays open with the busy message, so the user can retry.
        waitFor(() -> message.getText().toString().equals("The server is busy, please try later"));
        assertTrue(dialog.isShowing());
        assertNull(prefs.getString("scenes_2", null));
        // A failed download flags the online config for a refresh.
        assertTrue(OnlineEffectConfig.needsRefresh);
        assertNull(activity.currentEffect);
    }

    @Test
    public void aDownloadedFrameIsAppliedAndTheNoSceneCellTakesItOff() {
        tapTab(5);
        tapEffect(0);
        waitFor(() -> "downloaded".equals(prefs.getString("frame_a", null)));
        assertEquals("frame_a", activity.currentEffect.name);
        assertEquals(0, activity.frameEffectAdapter.selectedPosition);

        tapTab(4);
        // The no-scene cell on tab 4 also takes off the frame and leaves scenes mode off.
        tapEffect(0);
        assertNull(activity.currentEffect);
        assertFalse(activity.effectRenderer.scenesMode);
    }

    @Test
    public void aDownloadedGlassesPickIsAppliedAndStaysSelected() {
        // Both the state and the folder exist, so the tap applies the glasses at once with no
        // download.
        prefs.edit().putString("glasses_1", "downloaded").apply();
        new File(EffectPaths.getOnlineEffectDir(), "glasses_1").mkdirs();
        // The flag is static, so it is cleared here to show the tap turning it on.
        CoolCameraApplication.isEffectOn = false;
        tapTab(6);
        tapEffect(0);
        assertTrue(CoolCameraApplication.isEffectOn);
        assertEquals("glasses_1", activity.currentEffect.name);
        assertEquals(0, activity.glassesEffectAdapter.selectedPosition);
        assertEquals(View.VISIBLE, activity.effectIndicator.getVisibility());
    }

    @Test
    public void theBundledEffectsAreUnpackedAtStartAndListedOnTab1() {
        // Bundled effects are unpacked into the local effect folder as the screen starts, before
        // any tap.
        assertTrue(new File(EffectPaths.getLocalEffectDir(), "beauty_1/effect.txt").isFile());
        tapTab(1);
        tapEffect(1);
        assertEquals("effect_2", activity.currentEffect.name);
        assertArrayEquals(new String[]{"effect.txt"}, activity.effectRenderer.effectFiles);
    }

    @Test
    public void tab0ListsTheDownloadedEffectsAfterDeleteAndPadsTo20() {
        // A folder under the online effect dir counts as a downloaded effect.
        new File(EffectPaths.getOnlineEffectDir(), "star").mkdirs();
        tapTab(0);
        assertEquals(activity.downloadEffectAdapter, activity.effectRecycler.getAdapter());
        // The list is "delete", then one name per folder, then the string "null" as padding up to
        // 20: here 1 + 1 + 18.
        assertEquals(20, activity.localEffectNames.size());
        assertEquals("delete", activity.localEffectNames.get(0));
        assertEquals("star", activity.localEffectNames.get(1));
        assertEquals("null", activity.localEffectNames.get(2));
    }

    @Test
    public void theEmojiPackDownloadsAndOpensInTheStickerGridWhereAPickGoesOnThePreview() {
        // Tapping the emoji tab starts the pack's download by itself; once it is done, the sticker
        // grid opens with that tab selected.
        tapTab(9);
        waitFor(() -> "downloaded".equals(prefs.getString("emojis", null)));
        assertEquals(View.VISIBLE, activity.stickerPanel.getVisibility());
        assertEquals(9, activity.stickerTabAdapter.selectedPosition);
        assertEquals(1, activity.stickerAdapter.getItemCount());
        // The grid lists the full paths of the pack's unpacked files.
        assertTrue(activity.stickerList.get(0).endsWith("emojis" + File.separator + "effect.txt"));

        cell(R.id.sticker_recycler, 0).performClick();
        // Picking a sticker applies it under its file name and shows that name on the indicator.
        assertEquals("effect.txt", activity.currentEffect.name);
        assertEquals("effect.txt", activity.effectIndicator.getText().toString());
    }

    /**
     * The typed Robolectric shadow lets the test clear the active network.
     */
    private static org.robolectric.shadows.ShadowConnectivityManager shadowOf(ConnectivityManager manager) {
        return org.robolectric.Shadows.shadowOf(manager);
    }
}
