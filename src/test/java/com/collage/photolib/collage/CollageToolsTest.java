/*
 * Robolectric tests, with native graphics, of the collage screen's text, doodle and sticker tools,
 * each one opened through PuzzleActivityTest.openWithPhotos with a red and a blue photo in a
 * temporary folder. openTool taps a tool button, lays the window out and returns the fragment in
 * the tool container. collage renders the collage container into a bitmap and count tallies exact
 * colour matches, so most checks compare pixel counts of the frame, text and doodle colours. The
 * font tests either place a font file where FontStore looks before the tap, take the network away
 * through the ConnectivityManager shadow, or serve fonts from a local HttpServer reached through
 * the "download.host" system property.
 */
package com.collage.photolib.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.FontListAdapter;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;
import com.collage.photolib.collage.fragment.AddTextFragment;
import com.collage.photolib.collage.fragment.DoodleFragment;
import com.collage.photolib.collage.fragment.StirckerFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.editimage.resource.font.FontStore;

import cool.ios.camera.R;

/** The text, doodle and sticker tools of the collage screen, opened with a red and a blue photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PuzzleActivity activity;

    @Before
    public void open() throws Exception {
        activity = PuzzleActivityTest.openWithPhotos(folder, Color.RED, Color.BLUE);
    }

    /**
     * Without an explicit measure and layout the views keep zero size, so nothing could be drawn
     * and RecyclerView would bind no view holders to click.
     */
    private void layOut() {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @SuppressWarnings("unchecked")
    private <T> T openTool(int buttonId) {
        activity.findViewById(buttonId).performClick();
        layOut();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.puzzle_fragment_container);
    }

    private Bitmap collage() {
        // Laying out first matters: Bitmap.createBitmap throws on a zero width or height.
        layOut();
        View view = activity.collageContainer;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Only exact ARGB matches are counted, so blended edge pixels drop out; a colour that is not
     * present gives 0.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The looper is idled after each event so that redraws and callbacks the event posts have run
     * before the next step.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * findViewHolderForAdapterPosition returns null for an unbound position, so the list is laid
     * out first to bind its holders.
     */
    private void clickItem(RecyclerView list, int position) {
        layOut();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedTextIsDrawnFramedUntilEnter() {
        AddTextFragment text = openTool(R.id.add_text_button);
        text.editText.requestFocus();
        text.editText.setText("Hi");
        assertTrue(count(collage(), TextStickerView.FRAME_COLOR) > 0);

        assertTrue(text.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));

        assertFalse(text.textStickerView.showInputText);
        assertFalse(text.editText.hasFocus());
        Bitmap collage = collage();
        assertEquals(0, count(collage, TextStickerView.FRAME_COLOR));
        assertTrue(count(collage, TextStickerView.TEXT_COLOR) > 0);
    }

    @Test
    public void textPanelSwallowsTouches() {
        AddTextFragment text = openTool(R.id.add_text_button);
        assertTrue(text.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void clearEmptiesTheText() {
        AddTextFragment text = openTool(R.id.add_text_button);
        text.editText.setText("Hi");
        assertEquals(View.VISIBLE, text.clearButton.getVisibility());

        text.clearButton.performClick();

        assertEquals("", text.editText.getText().toString());
        assertEquals(View.GONE, text.clearButton.getVisibility());
        assertEquals(0, count(collage(), TextStickerView.TEXT_COLOR));
    }

    @Test
    public void drawingShowsResetAndPath() {
        DoodleFragment doodle = openTool(R.id.doodle_button);
        touch(doodle.doodleView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(doodle.doodleView, MotionEvent.ACTION_MOVE, 300, 50);

        assertEquals(View.VISIBLE, doodle.resetView.getVisibility());
        int firstColor = activity.getResources().obtainTypedArray(R.array.doodle_colors).getColor(0, 0);
        assertTrue(count(collage(), firstColor) > 0);
    }

    @Test
    public void liftingFingerShowsReset() {
        DoodleFragment doodle = openTool(R.id.doodle_button);
        touch(doodle.doodleView, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.GONE, doodle.resetView.getVisibility());

        touch(doodle.doodleView, MotionEvent.ACTION_UP, 50, 50);

        assertEquals(View.VISIBLE, doodle.resetView.getVisibility());
    }

    @Test
    public void touchBesideSizeBarMovesIt() {
        DoodleFragment doodle = openTool(R.id.doodle_button);
        View row = (View) doodle.sizeSeekBar.getParent();
        touch(row, MotionEvent.ACTION_DOWN, row.getWidth() - 1, 1);
        assertEquals(doodle.sizeSeekBar.getMax(), doodle.sizeSeekBar.getProgress());
    }

    @Test
    public void pickedColourDraws() {
        DoodleFragment doodle = openTool(R.id.doodle_button);
        RecyclerView palette = activity.findViewById(R.id.doodle_color_list);
        clickItem(palette, 2);
        assertEquals(2, ((DoodleColorListAdapter) palette.getAdapter()).selectedPosition);

        touch(doodle.doodleView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(doodle.doodleView, MotionEvent.ACTION_MOVE, 300, 50);

        int[] colors = ((DoodleColorListAdapter) palette.getAdapter()).colors;
        Bitmap collage = collage();
        assertTrue(count(collage, colors[2]) > 0);
        assertEquals(0, count(collage, colors[0]));
    }

    @Test
    public void stickerToolOpensOnWatermarks() {
        StirckerFragment stickers = openTool(R.id.sticker_button);
        assertEquals(1, stickers.stickerTypeAdapter.selectedIndex);
        assertEquals(List.of("stickers/watermark/1.png", "stickers/watermark/2.png"), stickers.stickerAdapter.stickerPaths);
    }

    @Test
    public void stickerPageShowsItsStickersAndAPickIsAdded() {
        StirckerFragment stickers = openTool(R.id.sticker_button);
        stickers.viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();

        assertEquals(0, stickers.stickerTypeAdapter.selectedIndex);
        assertEquals(3, stickers.stickerAdapter.stickerPaths.size());
        RecyclerView grid = (RecyclerView) stickers.pageViews.get(0).getChildAt(0);
        clickItem(grid, 0);
        Bitmap collage = collage();
        assertEquals(Color.rgb(255, 214, 0), collage.getPixel(collage.getWidth() / 2, collage.getHeight() / 2));
    }

    private FontListAdapter fontList() {
        return (FontListAdapter) ((RecyclerView) activity.findViewById(R.id.font_list)).getAdapter();
    }

    /**
     * The text is typed and then committed with Enter, so it is drawn without its frame and a
     * later font change is the only difference between the two renders.
     */
    private Bitmap typeAndDraw(AddTextFragment text) {
        text.editText.setText("Hi");
        text.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return collage();
    }

    @Test
    public void storedFontIsApplied() throws Exception {
        File font = FontStore.getFontFile(activity, 2);
        font.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/served-fonts/Mono.ttf")) {
            Files.copy(in, font.toPath());
        }
        AddTextFragment text = openTool(R.id.add_text_button);
        Bitmap before = typeAndDraw(text);

        clickItem(activity.findViewById(R.id.font_list), 2);

        assertEquals(2, fontList().selectedPosition);
        assertFalse(before.sameAs(collage()));
    }

    @Test
    public void offlineFontTapShowsTip() {
        AddTextFragment text = openTool(R.id.add_text_button);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        clickItem(activity.findViewById(R.id.font_list), 2);

        assertEquals(activity.getString(R.string.no_network_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, fontList().selectedPosition);
    }

    @Test
    public void fontIsDownloadedAndApplied() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the Mono handler sends
        // the test resource with its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/camera/fonts/Mono.ttf", exchange -> {
            byte[] bytes = getClass().getResourceAsStream("/served-fonts/Mono.ttf").readAllBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // The server has no Serif: it answers 404 once the test has seen the row's spinner.
        java.util.concurrent.CountDownLatch serifSeen = new java.util.concurrent.CountDownLatch(1);
        server.createContext("/camera/fonts/Serif.ttf", exchange -> {
            try {
                serifSeen.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Downloads are sent to this server for the rest of the test; the finally block sets the
        // property back and stops the server.
        System.setProperty("download.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AddTextFragment text = openTool(R.id.add_text_button);
            Bitmap before = typeAndDraw(text);
            RecyclerView list = activity.findViewById(R.id.font_list);

            // A failed download gives the row its download icon back.
            clickItem(list, 1);
            // While the Serif request is held by the latch, row 1 shows its spinner and hides its
            // download icon; counting down lets the 404 through, after which the icon comes back
            // and nothing is selected.
            FontListAdapter.FontViewHolder serif = (FontListAdapter.FontViewHolder) list.findViewHolderForAdapterPosition(1);
            assertEquals(View.VISIBLE, serif.loadingView.getVisibility());
            assertEquals(View.GONE, serif.downloadIcon.getVisibility());
            serifSeen.countDown();
            waitWhileVisible(serif.loadingView);
            assertEquals(View.VISIBLE, serif.downloadIcon.getVisibility());
            assertEquals(-1, fontList().selectedPosition);

            // Row 2 is then downloaded from the server, stored where FontStore looks, selected,
            // and the collage changes.
            clickItem(list, 2);
            waitWhileVisible(((FontListAdapter.FontViewHolder) list.findViewHolderForAdapterPosition(2)).loadingView);

            assertTrue(FontStore.isFontDownloaded(activity, 2));
            assertEquals(2, fontList().selectedPosition);
            assertFalse(before.sameAs(collage()));
        } finally {
            System.setProperty("download.host", System.getProperty("download.default.host"));
            server.stop(0);
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
     * callbacks from the download thread run; if the time runs out it returns quietly and the
     * assertions that follow fail.
     */
    private static void waitWhileVisible(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
