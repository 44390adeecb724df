package a.a.b.b.g;

import app.effect.download.BeautyResource;
import app.effect.download.EffectResource;

/**
 * The resources bundled in assets: effects/res/NAME.zip and beauty/res/NAME.zip, each unpacked
 * into a folder NAME that marks it as done.
 */
public class BundledResources {
    public static final EffectResource[] effectResources = {
            new EffectResource("effect_1", 1, "effect_1", null),
            new EffectResource("effect_2", 1, "effect_2", null),
    };
    public static final BeautyResource[] beautyResources = {
            new BeautyResource("beauty_1", 1, "beauty_1", null),
    };
}
