// Stand-in for androidx RecyclerView (an AAR): a scrolling vertical list that makes one view holder
// per item from its adapter and rebuilds or rebinds rows when the adapter reports changes.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    /** Set by subclasses that show position 0 at the bottom (chat lists). */
    protected boolean reverseOrder;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Ignored here, unlike the library, which shows no rows until a layout manager is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.views.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.views.add(this);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** The row views in adapter order (position 0 first). */
    public List<View> getItemViews() {
        List<View> views = new ArrayList<>();
        for (ViewHolder h : holders) views.add(h.itemView);
        return views;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        rows.removeAllViews();
        holders.clear();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int viewType = adapter.getItemViewType(i);
            ViewHolder holder = adapter.onCreateViewHolder(rows, viewType);
            holder.viewType = viewType;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            if (reverseOrder) rows.addView(holder.itemView, 0);
            else rows.addView(holder.itemView);
        }
        if (reverseOrder) post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (position < 0 || position >= holders.size() || adapter.getItemViewType(position) != holders.get(position).viewType) {
            rebuild();
            return;
        }
        adapter.onBindViewHolder(holders.get(position), position);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** The lists showing this adapter; a list that is gone drops out by itself. */
        final Set<RecyclerView> views = Collections.newSetFromMap(new WeakHashMap<RecyclerView, Boolean>());

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView v : views) v.rebuild();
        }

        public final void notifyItemInserted(int position) {
            // The library updates just the inserted row; here every list rebuilds all its rows, so
            // the holders for other positions are recreated too.
            notifyDataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView v : views) v.rebind(position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
