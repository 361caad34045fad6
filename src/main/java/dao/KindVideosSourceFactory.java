/*
 * Works like the channel factory, but the query comes from VideoDaoImpl.videosByKind and sorts by
 * uid; each create(), including those after the table changes, builds a new VideoListDataSource
 * over that one query.
 */
package dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import media.VideoItem;

/** Pages a playlist's videos in the order they were stored. */
public final class KindVideosSourceFactory extends DataSource.Factory<Integer, VideoItem> {
    public final VideoDaoImpl dao;
    public final RoomSQLiteQuery query;

    public KindVideosSourceFactory(VideoDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final DataSource<Integer, VideoItem> create() {
        return new VideoListDataSource(this.dao.__db, this.query);
    }
}
