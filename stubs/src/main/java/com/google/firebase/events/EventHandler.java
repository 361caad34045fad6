// Stand-in for Firebase components' EventHandler (firebase-components), which no registry here
// serves: handle, the one member app.tasks.EventHandlerRunnable calls.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
