// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config), which no registry here
// serves: the type only, as app.tasks.QueryRunnable hands it to a listener.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
