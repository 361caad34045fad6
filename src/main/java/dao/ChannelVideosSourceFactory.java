/*
 * Hands Room's paging a fresh VideoListDataSource on each create(), all reading through the same
 * prepared query from VideoDaoImpl.channelVideosByKind against the DAO's database, so a refreshed
 * list keeps the newest-first order.
 */
package dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import media.VideoItem;

/** Pages a channel's videos, newest first. */
public final class ChannelVideosSourceFactory extends DataSource.Factory<Integer, VideoItem> {
    public final VideoDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ChannelVideosSourceFactory(VideoDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final DataSource<Integer, VideoItem> create() {
        return new VideoListDataSource(this.dao.__db, this.query);
    }
}
