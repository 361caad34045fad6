// Stand-in for an internal class of the OneSignal Android SDK 4 (com.onesignal:OneSignal), not
// served by any registry here; its obfuscated name is the one foreign files use.
// A REST client's response handler; foreign files only pass it on.
package com.onesignal;

public class u3_2 {
}
