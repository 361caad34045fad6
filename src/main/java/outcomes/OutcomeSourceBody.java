/*
 * Holds two JSON arrays of ids, one for notifications and one for in-app messages, and prints both
 * in toString.
 */
package outcomes;

import org.json.JSONArray;

public final class OutcomeSourceBody {
    /**
     * Both arrays are non-null after construction, but the fields are public and can be
     * reassigned.
     */
    public JSONArray notificationIds;
    public JSONArray inAppMessageIds;

    // the argument is not read; both lists start empty
    public OutcomeSourceBody(int flags) {
        this.notificationIds = new JSONArray();
        this.inAppMessageIds = new JSONArray();
    }

    @Override
    public final String toString() {
        return "OSOutcomeSourceBody{" +
                "notificationIds=" + this.notificationIds +
                ", inAppMessagesIds=" + this.inAppMessageIds +
                '}';
    }
}
