/*
 * Supplies search-history suggestions by querying a content URI for rows whose query column
 * contains the typed text, newest first.
 */
package me.belratro.library;

import android.database.Cursor;
import android.net.Uri;
import android.widget.FilterQueryProvider;

class SearchQueryProvider implements FilterQueryProvider {
    final BaseListFragment owner;
    private final Uri uri;
    private final String[] projection;

    SearchQueryProvider(BaseListFragment owner, Uri uri, String[] projection) {
        this.owner = owner;
        this.uri = uri;
        this.projection = projection;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // Example: "rock" becomes "%rock%". A null constraint becomes "%%", which matches every
        // non-null query.
        StringBuilder selection =
                new StringBuilder()
                        .append("%")
                        .append(constraint != null ? constraint.toString() : "")
                        .append("%");
        // The pattern is passed as a bound argument, so characters the user types are not spliced
        // into the SQL text.
        return owner.activity
                .getContentResolver()
                .query(uri, projection, "query LIKE ?", new String[]{selection.toString()}, "date desc");
    }
}
