// Stand-in for an internal interface of Firebase Crashlytics (com.google.firebase:firebase-crashlytics),
// not served by any registry here, under the obfuscated name foreign files use: the handler of
// breadcrumb events.
package l8;

public interface a_2 {
}
