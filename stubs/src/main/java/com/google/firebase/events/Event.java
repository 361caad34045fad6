// Stand-in for Firebase components' Event (firebase-components), which no registry here serves:
// the type only, as app.tasks.EventHandlerRunnable hands it on.
package com.google.firebase.events;

public class Event<T> {
}
