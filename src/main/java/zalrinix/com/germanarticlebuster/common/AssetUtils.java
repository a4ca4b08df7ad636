/*
 * Loads a file from the app's assets as a UTF-8 string and pulls one named JSON array out of its
 * top-level object; parseAsset reads the file through readAsset.
 */
package zalrinix.com.germanarticlebuster.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static String readAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    public static JsonArray parseAsset(String filter, String assetFilename, Context context) {
        JsonElement assets = new Gson().fromJson(readAsset(context, assetFilename), JsonElement.class);
        // The root must be a JSON object, and a key that is absent from it yields null here.
        return assets.getAsJsonObject().getAsJsonArray(filter);
    }
}
