package app.entry.ui;

import android.content.Context;

import feed.reader.app.MyApplication;
import data.AppComponent;

import java.util.Collections;

public final class DatabaseUpdateTask implements Runnable {

  public final int feedId;
  public final Context context;

  public DatabaseUpdateTask(Context context, int feedId) {
    this.context = context;
    this.feedId = feedId;
  }

  @Override
  public void run() {
    Context context = this.context;
    int feedId = this.feedId;

    try {
      AppComponent component =
          ((MyApplication) context.getApplicationContext()).getAppComponent();

      component.markRead(
          Collections.singletonList(
              component.getEntryUrl(feedId)
          )
      );
    } catch (Exception e) {
      // Ignore exceptions
    }
  }
}
