package app.outcome;

import android.text.TextUtils;

import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for outcome reports. Subclasses supply the endpoint, name and body, and set adType and
 * commonParams before buildPayload runs.
 */
public abstract class OutcomeRequest {
  public String name;
  public int adType;
  public JSONObject commonParams;

  public abstract String getUrl();

  public abstract String getName();

  public abstract String buildBody(
      ArrayList<com.ironsource.environment.c.a_2> eventsToSend, JSONObject commonParams);

  /**
   * A non-empty c() string is parsed as the base object, and eventId and timestamp then overwrite
   * any keys of the same name. Returns null if c() is not valid JSON.
   */
  public static JSONObject eventToJson(com.ironsource.environment.c.a_2 event) {
    JSONObject json = null;
    try {
      json = !TextUtils.isEmpty(event.c()) ? new JSONObject(event.c()) : new JSONObject();

      json.put("eventId", event.a());
      json.put("timestamp", event.b());

    } catch (JSONException e) {
      e.printStackTrace();
      json = null;
    }
    return json;
  }

  /**
   * commonParams is copied through toString, so the added keys never reach the caller's object.
   * Returns "" when commonParams is null or anything throws.
   */
  public final String buildPayload(JSONArray eventsData) {
    try {
      final JSONObject json =
          (commonParams != null) ? new JSONObject(commonParams.toString()) : null;
      if (json != null) {
        json.put("timestamp", IronSourceUtils.getTimestamp());
        // adType 2 puts the events under "InterstitialEvents"; every other type uses "events".
        json.put(adType != 2 ? "events" : "InterstitialEvents", eventsData);
        return json.toString();
      }
    } catch (Exception ignored) {
    }
    return "";
  }
}
