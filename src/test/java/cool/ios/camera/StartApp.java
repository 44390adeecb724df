/*
 * Order matters here: the activity class is resolved first, then started through Robolectric with
 * the string extras. The main looper is drained before measuring, so that layout and drawing see
 * what posted work has filled in. The decor view is then measured and laid out at a fixed size,
 * drawn into a bitmap saved as PNG, and walked by printTexts.
 */
package cool.ios.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the launcher (or -Dscreen=activity class, with -Dextras=key=value,... as string
 * extras) under Robolectric, lays the window out at 720x1280, writes target/screens/Name.png and
 * prints the texts on screen. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            android.content.Context ctx = RuntimeEnvironment.getApplication();
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            // resolveActivity gives null when no activity of this package answers MAIN with
            // LAUNCHER, which the next lines turn into an IllegalStateException.
            ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL);
            screen = info == null ? "" : info.activityInfo.name;
            if (screen.isEmpty()) throw new IllegalStateException("no launcher in the manifest");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(screen);
        intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Only the first '=' splits, so "a=b=c" gives key a and value "b=c"; an empty property, an
        // entry with no key (eq 0) or one with no '=' adds nothing.
        for (String kv : System.getProperty("extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        // setup() drives the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 20; i++) { // lets posted work and image loads on worker threads finish
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force 720x1280 whatever the views ask for; measure must precede layout and
        // draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File out = new File("target/screens/" + cls.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + out);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
