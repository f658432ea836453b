// Stand-in for androidx RecyclerView's LinearLayoutManager (an AAR): the stand-in RecyclerView
// always lists vertically, so this only marks the choice.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Empty here; the library constructor sets a vertical orientation.
     */
    public LinearLayoutManager(Context context) {
    }
}
