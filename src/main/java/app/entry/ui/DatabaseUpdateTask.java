/*
 * Marks one entry as read off the main thread. It looks up the entry's URL by id through the
 * application's component and passes that URL to markRead as a one-element list. Any failure
 * during the lookup or the update is swallowed.
 */
package app.entry.ui;

import android.content.Context;

import feed.reader.app.MyApplication;
import data.AppComponent;

import java.util.Collections;

public final class DatabaseUpdateTask implements Runnable {

  public final int entryId;
  public final Context context;

  public DatabaseUpdateTask(Context context, int entryId) {
    this.context = context;
    this.entryId = entryId;
  }

  @Override
  public void run() {
    try {
      // The application context must be a MyApplication; otherwise the cast throws, and the catch
      // below absorbs it.
      AppComponent component =
          ((MyApplication) context.getApplicationContext()).getAppComponent();

      component.markRead(
          Collections.singletonList(
              component.getEntryUrl(entryId)
          )
      );
    } catch (Exception e) {
      // Ignore exceptions
    }
  }
}
