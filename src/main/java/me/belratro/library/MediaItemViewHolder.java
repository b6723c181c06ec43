/*
 * Holds the row views that music and video rows share; they are found once per inflated row and
 * kept in the row's tag.
 */
package me.belratro.library;

import android.view.View;
import android.widget.TextView;

class MediaItemViewHolder {

    TextView label;
    TextView duration;
    TextView title;
    View menu;
    View downloaded;
}
