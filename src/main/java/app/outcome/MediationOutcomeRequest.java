package app.outcome;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediationOutcomeRequest extends OutcomeRequest {
  public MediationOutcomeRequest(int adType) {
    this.adType = adType;
  }

  @Override
  public final String getUrl() {
    return "https://outcome-ssp.supersonicads.com/mediation?adUnit=3";
  }

  @Override
  public final String getName() {
    return "outcome";
  }

  @Override
  public final String buildBody(
      ArrayList<com.ironsource.environment.c.a_2> eventsToSend, JSONObject commonParams) {
    // A null commonParams becomes an empty object, so buildPayload still produces a payload
    // instead of "".
    this.commonParams = commonParams != null ? commonParams : new JSONObject();
    final JSONArray eventsData = new JSONArray();
    if (!eventsToSend.isEmpty()) {
      for (com.ironsource.environment.c.a_2 event : eventsToSend) {
        JSONObject data = eventToJson(event);
        // Events whose JSON cannot be parsed are dropped. An empty list still sends an empty
        // array.
        if (data != null) {
          eventsData.put(data);
        }
      }
    }
    return buildPayload(eventsData);
  }
}
