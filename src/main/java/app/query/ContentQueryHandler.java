/*
 * AsyncQueryHandler subclass that adds nothing, so every completion callback keeps the base
 * class's empty behavior.
 */
package app.query;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

/**
* Empty {@link android.content.AsyncQueryHandler} implementation.
*/
public final class ContentQueryHandler extends AsyncQueryHandler {
    public ContentQueryHandler(ContentResolver cr) {
        super(cr);
    }
}
