/*
 * Grid layout manager with a single span that lays out children exactly as GridLayoutManager does;
 * its protected constructor limits creation to subclasses and this package.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridListView$GridAutofitLayoutManager extends GridLayoutManager {

    protected GridListView$GridAutofitLayoutManager() {
        super(null, 1);
    }


    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
