package app.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import model.EntryRecord;

public final class EntryStreamFactory extends DataSource.Factory<Integer, EntryRecord> {
    public final EntryDaoImpl dao;
    public final RoomSQLiteQuery query;

    public EntryStreamFactory(EntryDaoImpl dao, RoomSQLiteQuery query) {
        super();
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final DataSource create() {
        return new EntryStreamDataSource(this.dao.__db, this.query, new String[]{"entries"});
    }
}
