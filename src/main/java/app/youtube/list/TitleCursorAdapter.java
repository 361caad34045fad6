/*
 * Shows rows from a database cursor as single-line platform list items that display only the title
 * column. newView inflates a row and caches its TextView in a TitleHolder tag, and bindView reuses
 * that cached view for each row.
 */
package app.youtube.list;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public final class TitleCursorAdapter
    extends CursorAdapter {

    /**
     * Lists the columns a query for this adapter should request, in order: bindView reads index 1,
     * so "title" must stay second.
     */
    public final String[] PROJECTION = {BaseColumns._ID, "title"};

    public TitleCursorAdapter(Context context) {
        // The adapter starts with no cursor and reports zero rows until one is given through
        // CursorAdapter's swapCursor or changeCursor; false turns off automatic requery.
        super(context, null, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((TitleHolder) view.getTag()).titleText.setText(cursor.getString(1));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        TitleHolder holder = new TitleHolder();
        holder.titleText = view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }

    public static final class TitleHolder {
        public TextView titleText;
    }
}
