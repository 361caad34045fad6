// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served by
// any registry here.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import java.util.List;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();

    List<? extends Warning> getWarnings();

    interface Warning {
        String getMessage();
    }
}
