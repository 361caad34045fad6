package app.dao;

import model.EntryRecord;

public final class EntryStreamFactory extends u1.e_2.b_2<Integer, EntryRecord> {
    public final EntryDaoImpl dao;
    public final y1.y_2 query;

    public EntryStreamFactory(EntryDaoImpl dao, y1.y_2 query) {
        super();
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final u1.e_2 a() {
        return new EntryStreamDataSource(this.dao.__db, this.query, new String[]{"entries"});
    }
}
