package app.effect.config;

import java.util.ArrayList;

/**
 * The online effect lists (names, icons, paths, ids and expected counts), filled from the online config.
 */
public class OnlineEffectConfig {
    /** True when the online config or list should be fetched again. */
    public static boolean needsRefresh;
    /** How many leading new effects carry a "new" red point. */
    public static int newItemCount;

    public static ArrayList<String> newEffectNames = new ArrayList<>();
    public static ArrayList<String> newEffectIcons = new ArrayList<>();
    public static ArrayList<String> newEffectPaths = new ArrayList<>();
    public static ArrayList<String> newEffectIds = new ArrayList<>();
    public static int newEffectCount;

    public static ArrayList<String> summerEffectNames = new ArrayList<>();
    public static ArrayList<String> summerEffectIcons = new ArrayList<>();
    public static int summerEffectCount;

    public static ArrayList<String> scenesEffectNames = new ArrayList<>();
    public static ArrayList<String> scenesEffectIcons = new ArrayList<>();
    public static int scenesEffectCount;

    public static ArrayList<String> frameEffectNames = new ArrayList<>();
    public static ArrayList<String> frameEffectIcons = new ArrayList<>();
    public static int frameEffectCount;

    public static ArrayList<String> glassesEffectNames = new ArrayList<>();
    public static ArrayList<String> glassesEffectIcons = new ArrayList<>();
    public static int glassesEffectCount;
}
