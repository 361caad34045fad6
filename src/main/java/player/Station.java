package player;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import app.ads.AssetReader;

/** A radio station of the app's station list (assets/stations.json); its id is its index there. */
public class Station {

    public String name;
    public String streamUri;
    public String imageUrl;
    /** The station's web page, shared with the station's logo. */
    public String url;
    public String logoUrl;

    public static Station[] readAll(Context context) {
        try (InputStream in = context.getAssets().open("stations.json")) {
            return new Gson().fromJson(AssetReader.readText(in), Station[].class);
        } catch (IOException e) {
            throw new IllegalStateException("stations.json", e);
        }
    }
}
