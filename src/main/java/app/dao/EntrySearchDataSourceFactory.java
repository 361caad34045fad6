/*
 * Supplies paging data sources over entry_search: each create() builds a fresh source from the
 * DAO's database and the stored query, naming entry_search as its table.
 */
package app.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import model.EntrySearchEntry;

public final class EntrySearchDataSourceFactory extends DataSource.Factory<Integer, EntrySearchEntry> {
	public final EntrySearchDaoImpl dao;
	public final RoomSQLiteQuery query;

	@Override
	public final DataSource create() {
		return new EntrySearchDataSource(dao.database, query, new String[]{"entry_search"});
	}

	public EntrySearchDataSourceFactory(EntrySearchDaoImpl dao , RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}
}
