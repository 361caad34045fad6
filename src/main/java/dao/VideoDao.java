/*
 * Reads and writes the youtube_video table, where each row belongs to one kind (kindIndex); the
 * two paging methods return factories ordered newest first or by uid.
 */
package dao;

import java.util.List;

import media.VideoItem;

public interface VideoDao {
    int count(int kindIndex, String videoId);

    VideoItem get(int kindIndex, String videoId);

    void insertAll(List<VideoItem> videos);

    void updateAll(List<VideoItem> videos);

    List<VideoItem> getAll();

    void delete(List<VideoItem> videos);

    void deleteByKind(int kindIndex);

    ChannelVideosSourceFactory channelVideosByKind(int kindIndex);

    KindVideosSourceFactory videosByKind(int kindIndex);
}
