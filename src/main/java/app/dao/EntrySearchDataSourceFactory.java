package app.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import model.EntrySearchEntry;

public final class EntrySearchDataSourceFactory extends DataSource.Factory<Integer, EntrySearchEntry> {
	public final EntrySearchDaoImpl dao;
	public final RoomSQLiteQuery statement;

	@Override
	public final DataSource create() {
		String[] strArr = {"entry_search"};

		RoomDatabase database = dao.database;
		String str[] = strArr;
		RoomSQLiteQuery query = statement;
		EntrySearchDataSource listMapper = new EntrySearchDataSource(database, query, str);

		return listMapper;
	}

	public EntrySearchDataSourceFactory(EntrySearchDaoImpl dao , RoomSQLiteQuery statement) {
		this.dao = dao;
		this.statement = statement;
	}
}
