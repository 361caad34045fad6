// Stand-in for the OneSignal Android SDK 4 (com.onesignal:OneSignal), not served by any registry
// here.
// Built from a push's data the way the SDK reads it.
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OSNotification {
    private final String notificationId;
    private final String title;
    private final String body;
    private final String largeIcon;
    private final String bigPicture;
    private final String launchURL;
    /**
     * Used only to find action buttons: unlike the OneSignal 4 class, which returns this data from
     * getAdditionalData, this stub has no getter for it.
     */
    private final JSONObject additionalData;
    private final List<ActionButton> actionButtons = new ArrayList<>();

    OSNotification(JSONObject payload) {
        JSONObject custom = payload.optJSONObject("custom");
        if (custom == null) {
            try {
                custom = new JSONObject(payload.optString("custom", "{}"));
            } catch (Exception e) {
                custom = new JSONObject();
            }
        }
        notificationId = custom.optString("i", null);
        launchURL = custom.optString("u", null);
        additionalData = custom.optJSONObject("a");
        title = payload.optString("title", null);
        body = payload.optString("alert", null);
        largeIcon = payload.optString("licon", null);
        bigPicture = payload.optString("bicon", null);
        JSONArray buttons = additionalData == null ? null : additionalData.optJSONArray("actionButtons");
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject button = buttons.optJSONObject(i);
                if (button != null) {
                    actionButtons.add(new ActionButton(button.optString("id", null),
                            button.optString("text", null), button.optString("icon", null)));
                }
            }
        }
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getLaunchURL() {
        return launchURL;
    }

    public List<ActionButton> getActionButtons() {
        return actionButtons;
    }

    public static class ActionButton {
        private final String id;
        private final String text;
        private final String icon;

        ActionButton(String id, String text, String icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
}
