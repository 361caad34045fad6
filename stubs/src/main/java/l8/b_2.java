// Stand-in for an internal interface of Firebase Crashlytics (com.google.firebase:firebase-crashlytics),
// not served by any registry here, under the obfuscated name foreign files use: a source of
// breadcrumb events that takes the handler they go to.
package l8;

public interface b_2 {
    void a(a_2 handler);
}
