/*
 * Shows every adapter item side by side in one horizontally scrolling row. The view's only child
 * is a HorizontalScrollView wrapping a LinearLayout, whose default horizontal orientation lays the
 * items out. fill rebuilds that row from the adapter whenever an adapter is set or reports a
 * change. Children are created anew on each rebuild, with no recycling. A tap on a child goes
 * through performItemClick with its position and the adapter's id, so an ordinary
 * OnItemClickListener receives it. Selection is not supported.
 */
package com.example.administrator.whhuimin.others;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的每一项排成一行，可横向滑动，点击某项回调 OnItemClickListener
 */
public class henglistview extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private HorizontalScrollView mScroll;
    private LinearLayout mRow;
    /**
     * Registered only on the current adapter, so notifyDataSetChanged on it rebuilds the row.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public henglistview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroll = new HorizontalScrollView(context);
        mRow = new LinearLayout(context);
        mScroll.addView(mRow);
        // AdapterView refuses addView, so the scroll view is attached with addViewInLayout; it
        // stays the only direct child.
        addViewInLayout(mScroll, 0, generateDefaultLayoutParams(), true);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter first stops its changes from rebuilding this row
        // later.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        fill();
    }

    private void fill() {
        // Clearing first keeps the row in step with the adapter; without it every change would
        // append a second copy of each item.
        mRow.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each listener needs its own fixed position, and the loop variable keeps changing, so
            // it cannot be captured.
            final int position = i;
            // Passing null for the reusable view makes the adapter build a new child every time.
            View child = mAdapter.getView(i, null, mRow);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read when the tap happens, so it comes from the adapter's data at
                    // that moment.
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
            mRow.addView(child);
        }
        // The children changed, so measure and layout must run again.
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The scroll view is measured with this view's own specs. resolveSize then keeps the
        // measured size within those specs, for example capping a 900-pixel row at an exact 600.
        measureChild(mScroll, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(mScroll.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(mScroll.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Converts the bounds from the parent's coordinates to this view's own, so the scroll view
        // covers the whole view.
        mScroll.layout(0, 0, right - left, bottom - top);
    }
}
