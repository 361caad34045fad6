// Stand-in for a Firebase Crashlytics type (com.google.firebase:firebase-crashlytics), not served
// by any registry here.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
