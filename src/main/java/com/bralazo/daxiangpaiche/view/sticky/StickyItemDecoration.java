package com.bralazo.daxiangpaiche.view.sticky;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins the title row of the section at the top of a RecyclerView. The adapters tag their title
 * rows' item views Boolean.TRUE and their content rows false; the title over the first visible row
 * is bound into a spare holder of the adapter and drawn over the list, pushed up by the next
 * title row as it arrives.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    /** Per view type, whether its rows are title rows. */
    private final SparseBooleanArray titleTypes = new SparseBooleanArray();
    /** Per view type, a spare holder used to draw the pinned title. */
    private final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    private RecyclerView.Adapter adapter;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter current = parent.getAdapter();
        if (current != adapter) {
            adapter = current;
            titleTypes.clear();
            holders.clear();
        }
        if (adapter == null) {
            return;
        }
        View first = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            titleTypes.put(holder.getItemViewType(), Boolean.TRUE.equals(child.getTag()));
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && child.getBottom() > parent.getPaddingTop()
                    && (first == null || child.getTop() < first.getTop())) {
                first = child;
            }
        }
        if (first == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(first);
        while (position >= 0 && !isTitle(parent, position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        RecyclerView.ViewHolder header = holder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(header, position);
        View view = header.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The next title row below pushes the pinned one up as it reaches it.
        int top = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (Boolean.TRUE.equals(child.getTag()) && parent.getChildAdapterPosition(child) > position
                    && child.getTop() < top + view.getHeight()) {
                top = Math.min(top, child.getTop() - view.getHeight());
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        view.draw(c);
        c.restore();
    }

    private boolean isTitle(RecyclerView parent, int position) {
        int type = adapter.getItemViewType(position);
        if (titleTypes.indexOfKey(type) < 0) {
            titleTypes.put(type, Boolean.TRUE.equals(holder(parent, type).itemView.getTag()));
        }
        return titleTypes.get(type);
    }

    private RecyclerView.ViewHolder holder(RecyclerView parent, int type) {
        RecyclerView.ViewHolder holder = holders.get(type);
        if (holder == null) {
            holder = adapter.createViewHolder(parent, type);
            holders.put(type, holder);
        }
        return holder;
    }
}
