package model;

/**
 * The share sheet's targets; packageName is the app a target sends to, empty for the targets
 * that use no particular app.
 */
public enum ShareTarget {
    FACEBOOK("com.facebook.katana"),
    WHATSAPP("com.whatsapp"),
    TELEGRAM("org.telegram.messenger"),
    TWITTER("com.twitter.android"),
    MESSAGE(""),
    ANDROID(""),
    COPY(""),
    REPORT("");

    public final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
