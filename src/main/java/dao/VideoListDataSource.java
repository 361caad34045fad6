/*
 * Pages youtube_video rows for the two kind factories: the LimitOffsetDataSource base runs the
 * given query in LIMIT/OFFSET windows and invalidates on table changes, and
 * VideoDaoImpl.readVideos maps each window.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.List;

import media.VideoItem;

public final class VideoListDataSource extends LimitOffsetDataSource<VideoItem> {
    public VideoListDataSource(RoomDatabase database, RoomSQLiteQuery query) {
        super(database, query, false, "youtube_video");
    }

    @Override
    protected final List<VideoItem> convertRows(Cursor cursor) {
        return VideoDaoImpl.readVideos(cursor);
    }
}
