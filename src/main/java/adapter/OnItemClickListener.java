/*
 * HolderAdapter calls it only when a listener is set and the position is valid.
 */
package adapter;

import android.view.View;

/**
 * Tap on an adapter row: the row's root view and its adapter position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
