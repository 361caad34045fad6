package app.dao;

import model.EntrySearchEntry;

public final class EntrySearchDataSourceFactory extends u1.e_2.b_2<Integer, EntrySearchEntry> {
	public final EntrySearchDao dao;
	public final y1.y_2 statement;

	@Override
	public final u1.e_2 a() {
		String[] strArr = {"entry_search"};

		y1.w_2 database = dao.database;
		String str[] = strArr;
		y1.y_2 query = statement;
		EntrySearchListMapper listMapper = new EntrySearchListMapper(database, query, str);

		return listMapper;
	}

	public EntrySearchDataSourceFactory(EntrySearchDao dao , y1.y_2 statement) {
		this.dao = dao;
		this.statement = statement;
	}
}
