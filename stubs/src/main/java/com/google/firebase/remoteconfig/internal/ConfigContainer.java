// Stand-in for com.google.firebase.remoteconfig.internal.ConfigContainer (Firebase Remote Config
// SDK, not served by any registry here): a set of config values; foreign files only pass it on.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
