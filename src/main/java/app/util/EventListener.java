/*
 * Declares one callback that receives an event together with its origin string.
 */
package app.util;

import app.event.Event;

public interface EventListener<T, U> {

  void onEvent(String origin, Event params);
}
