package app.editimage.resource.font;

import android.content.Context;

import java.io.File;

/**
 * The font catalogue of the text tool: each font's name, download URL and stored file name. A
 * downloaded font is stored as getFilesDir() + fontDir + its file name.
 */
public class FontStore {
    public static String fontDir = "/fonts/";
    public static String[] fontNames = {"Sans", "Serif", "Mono", "Sans Bold"};
    public static String[] fontFileNames = {"Sans.ttf", "Serif.ttf", "Mono.ttf", "SansBold.ttf"};
    public static String[] fontUrls = {
            "https://assets.example/camera/fonts/Sans.ttf",
            "https://assets.example/camera/fonts/Serif.ttf",
            "https://assets.example/camera/fonts/Mono.ttf",
            "https://assets.example/camera/fonts/SansBold.ttf"};

    public static File getFontFile(Context context, int position) {
        return new File(context.getFilesDir() + fontDir + fontFileNames[position]);
    }

    public static boolean isFontDownloaded(Context context, int position) {
        return getFontFile(context, position).isFile();
    }
}
