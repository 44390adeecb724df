package app.effect.config;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;

/**
 * Fetches the online effect config and fills OnlineEffectConfig. The config is a JSON object with
 * the lists "new", "summer", "scenes", "frame" and "glasses", each an array of {"name", "icon"}
 * ("new" entries also carry an "id"), and "new_red_points", the count of new effects marked new.
 * Every effect's zip lies next to the config as NAME.zip, with a top-level folder NAME; a scene's
 * name is only its label: scene N (counted from 1) is scenes_N.zip, with the folder scenes_N.
 */
public class EffectConfigLoader {
    public static final String BASE_URL = "https://effects.example/camera/";

    public static String zipUrl(String name) {
        return BASE_URL + name + ".zip";
    }

    public static void load(Context context) {
        new GetRequest<File>(BASE_URL + "effect_config.json").tag("effect_config").execute(
                new FileDownloadCallback(context.getCacheDir().getAbsolutePath(), "effect_config.json") {
                    @Override
                    public void onSuccess(DownloadResponse<File> response) {
                        try {
                            parse(new String(Files.readAllBytes(response.body.toPath()), StandardCharsets.UTF_8));
                            OnlineEffectConfig.needsRefresh = false;
                        } catch (IOException | JSONException e) {
                            OnlineEffectConfig.needsRefresh = true;
                        }
                    }

                    @Override
                    public void onError(DownloadResponse<File> response) {
                        super.onError(response);
                        OnlineEffectConfig.needsRefresh = true;
                    }
                });
    }

    static void parse(String text) throws JSONException {
        JSONObject config = new JSONObject(text);
        JSONArray newEffects = config.getJSONArray("new");
        OnlineEffectConfig.newEffectCount = fill(newEffects, OnlineEffectConfig.newEffectNames, OnlineEffectConfig.newEffectIcons);
        OnlineEffectConfig.newEffectPaths.clear();
        OnlineEffectConfig.newEffectIds.clear();
        for (int i = 0; i < newEffects.length(); i++) {
            OnlineEffectConfig.newEffectPaths.add(zipUrl(newEffects.getJSONObject(i).getString("name")));
            OnlineEffectConfig.newEffectIds.add(newEffects.getJSONObject(i).getString("id"));
        }
        OnlineEffectConfig.newItemCount = config.optInt("new_red_points", 0);
        OnlineEffectConfig.summerEffectCount = fill(config.getJSONArray("summer"), OnlineEffectConfig.summerEffectNames, OnlineEffectConfig.summerEffectIcons);
        OnlineEffectConfig.scenesEffectCount = fill(config.getJSONArray("scenes"), OnlineEffectConfig.scenesEffectNames, OnlineEffectConfig.scenesEffectIcons);
        OnlineEffectConfig.frameEffectCount = fill(config.getJSONArray("frame"), OnlineEffectConfig.frameEffectNames, OnlineEffectConfig.frameEffectIcons);
        OnlineEffectConfig.glassesEffectCount = fill(config.getJSONArray("glasses"), OnlineEffectConfig.glassesEffectNames, OnlineEffectConfig.glassesEffectIcons);
    }

    private static int fill(JSONArray entries, ArrayList<String> names, ArrayList<String> icons) throws JSONException {
        names.clear();
        icons.clear();
        for (int i = 0; i < entries.length(); i++) {
            names.add(entries.getJSONObject(i).getString("name"));
            icons.add(entries.getJSONObject(i).optString("icon"));
        }
        return entries.length();
    }
}
