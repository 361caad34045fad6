/*
 * Callback receiving an outcome's id, numeric type, event and handler object.
 */
package outcomes;

import com.onesignal.u3_2;

public interface OutcomeCallback {
    void onOutcome(String id, int type, OutcomeEvent outcomeEvent, u3_2 handler);
}
