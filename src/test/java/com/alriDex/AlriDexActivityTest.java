/*
 * Robolectric tests that drive AlriDexActivity's background picker the way a user would: choose a
 * category on the category bar, lay out the background list to reach its view holders, tap an
 * item, then check backView, foreView and the adapter's selection fields. Images are made ready by
 * writing solid-colour 8x8 PNGs into the activity's external "cutout" folder, so a tap finds them
 * already on disk. The download test instead serves a zip from a local HttpServer and points the
 * "download.host" system property at it. After each test the server is stopped and the property is
 * set back from "download.default.host".
 */
package com.alriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import cool.ios.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlriDexActivityTest {
    /**
     * Only the download test creates a server; it stays null in the other tests, which is why
     * stopServer checks it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        // Resets the host so a later test does not send requests to this test's stopped local
        // server.
        System.setProperty("download.host", System.getProperty("download.default.host"));
    }

    private AlriDexActivity open() {
        // setup() takes the activity through create, start and resume with an empty intent, so its
        // views and adapter exist on return.
        return Robolectric.buildActivity(AlriDexActivity.class, new Intent()).setup().get();
    }

    /**
     * Every pixel of the PNG has the same colour, so colorOf can read pixel (0,0) and compare it
     * exactly; PNG is lossless, so no colour shift occurs.
     */
    private static byte[] png(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // Creates the cutout folder, or a pack subfolder under it, because the activity's external
        // files dir starts out empty.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static int colorOf(ImageView view) {
        // Expects the view to hold a BitmapDrawable; an empty view throws here instead of
        // returning a colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static void tapCategory(AlriDexActivity activity, int category) {
        // Offsets by one, so child 0 of the category bar is skipped; for example, category 10 taps
        // child 11.
        activity.categoryBar.getChildAt(category + 1).performClick();
        // Runs the work the click posted to the main thread, so the adapter has switched category
        // before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static BgTypeImageAdapter.ImageHolder holder(AlriDexActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.cutout_backgrounds);
        // A measure and layout pass at 720x2000 px makes the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition returns null. The height is enough to bind position
        // 29 in the first test.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return (BgTypeImageAdapter.ImageHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void tap(AlriDexActivity activity, int position) {
        holder(activity, position).imageView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static File cutoutDir(AlriDexActivity activity) {
        // Same folder the activity searches for cached comic images and unpacked packs.
        return new File(activity.getExternalFilesDir(null), "cutout");
    }

    @Test
    public void eachCategoryListsItsPreviews() {
        AlriDexActivity activity = open();
        // The default category opens with 10 items, while category 10 lists 30.
        assertEquals(10, activity.adapter.getItemCount());
        tapCategory(activity, 10);
        assertEquals(10, activity.adapter.selectedCategory);
        assertEquals(30, activity.adapter.getItemCount());
        // The last row, position 29, is bound and shows a preview image.
        assertNotNull(holder(activity, 29).imageView.getDrawable());
    }

    /** This package is an ad-unlock app: an unpaid user's tap from position 3 opens the prime screen and applies nothing. */
    @Test
    public void unpaidTapFromPositionThreeOpensThePrimeScreen() throws Exception {
        AlriDexActivity activity = open();
        // Position 3 maps to comic_4.jpg, and that image is already cached, yet the tap below
        // still opens the prime screen, so the lock check comes before any cache lookup.
        write(new File(cutoutDir(activity), "comic_4.jpg"), png(Color.YELLOW));
        // The prime badge is hidden at position 2 and shown from position 3.
        assertEquals(View.GONE, holder(activity, 2).primeIconView.getVisibility());
        assertEquals(View.VISIBLE, holder(activity, 3).primeIconView.getVisibility());
        tap(activity, 3);
        assertEquals("com.camera.function.main.billing.OldPrimeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.backView.getDrawable());
        assertEquals(-1, activity.adapter.selectedComicPosition);
    }

    @Test
    public void tapOnCachedImageAppliesItBehindTheSubject() throws Exception {
        AlriDexActivity activity = open();
        // Positions map to 1-based file names: position 1 reads comic_2.jpg.
        File cached = new File(cutoutDir(activity), "comic_2.jpg");
        write(cached, png(Color.RED));
        tap(activity, 1);
        assertEquals(Color.RED, colorOf(activity.backView));
        // currentCutoutPath is static and holds the absolute path of the applied cached image.
        assertEquals(cached.getAbsolutePath(), AlriDexActivity.currentCutoutPath);
        assertEquals(1, activity.adapter.selectedComicPosition);
        assertEquals(View.VISIBLE, holder(activity, 1).selectView.getVisibility());

        // The "original" button removes the background and clears the comic selection back to -1.
        activity.findViewById(R.id.cutout_original).performClick();
        assertNull(activity.backView.getDrawable());
        assertEquals(-1, activity.adapter.selectedComicPosition);
    }

    @Test
    public void tapOnUnpackedPackAppliesBackAndForeLayers() throws Exception {
        AlriDexActivity activity = open();
        // Festival position 1 reads folder festival_2, which holds a back layer and a fore layer,
        // each numbered 1.
        File folder = new File(cutoutDir(activity), "festival_2");
        write(new File(folder, "festival_back_1.png"), png(Color.BLUE));
        write(new File(folder, "festival_fore_1.png"), png(Color.GREEN));
        tapCategory(activity, 1);
        tap(activity, 1);
        assertEquals(Color.BLUE, colorOf(activity.backView));
        assertEquals(Color.GREEN, colorOf(activity.foreView));
        assertEquals(1, activity.adapter.selectedFestivalPosition);
        // Applying a pack leaves currentCutoutPath null, unlike a single cached image.
        assertNull(AlriDexActivity.currentCutoutPath);
    }

    @Test
    public void tapOnMissingPackDownloadsAndUnpacksItFromTheServer() throws Exception {
        // The served zip holds a single entry, a magenta bloom_back_1.png.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bloom_back_1.png"));
            out.write(png(Color.MAGENTA));
            out.closeEntry();
        }
        // Port 0 lets the system choose a free port; the actual port is read back when the host is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        java.util.concurrent.CountDownLatch dialogSeen = new java.util.concurrent.CountDownLatch(1);
        // The handler waits on the latch so the download cannot finish before the test has seen
        // the progress dialog; the 10 s cap keeps a failing test from hanging.
        server.createContext("/camera/s20_camera/cutbg/bloom_1.zip", exchange -> {
            try {
                dialogSeen.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        System.setProperty("download.host", "http://127.0.0.1:" + server.getAddress().getPort());

        AlriDexActivity activity = open();
        // Category 5 is the bloom pack list, and position 0 maps to bloom_1.zip.
        tapCategory(activity, 5);
        tap(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialogSeen.countDown();
        // Polls for up to 200 x 25 ms = 5 s, idling the main looper each time so callbacks the
        // download posts to the main thread can close the dialog.
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
        assertEquals(Color.MAGENTA, colorOf(activity.backView));
        // The pack is unpacked into the bloom_1 folder and its zip is deleted afterwards.
        assertTrue(new File(cutoutDir(activity), "bloom_1/bloom_back_1.png").exists());
        assertFalse(new File(cutoutDir(activity), "bloom_1.zip").exists());
        assertEquals(0, activity.adapter.selectedBloomPosition);
    }
}
