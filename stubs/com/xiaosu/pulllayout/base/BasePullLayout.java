/*
 * Stand-in for the PullLayout library (com.xiaosu.pulllayout), which no registry here serves.
 * A layout around one list: a pull down while the list is at its top calls onRefresh(), a pull up
 * while it is at its end calls onLoad(); no further pull is taken until finishPull().
 */
package com.xiaosu.pulllayout.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BasePullLayout extends FrameLayout {
    public interface OnPullCallBackListener {
        void onRefresh();

        void onLoad();
    }

    private OnPullCallBackListener mListener;
    private float mDownY;
    private boolean mPulling;
    private final int mSlop;

    public BasePullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullListener(OnPullCallBackListener listener) {
        mListener = listener;
    }

    public void finishPull() {
        mPulling = false;
    }

    /** The direction of a pull of dy that the list can no longer scroll: 1 down, -1 up, else 0. */
    private int pull(float dy) {
        View list = getChildAt(0);
        if (Math.abs(dy) <= mSlop || list == null) {
            return 0;
        }
        int direction = dy > 0 ? 1 : -1;
        return list.canScrollVertically(-direction) ? 0 : direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - mDownY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && !mPulling) {
            int direction = pull(ev.getY() - mDownY);
            if (direction != 0) {
                mPulling = true;
                if (direction > 0) {
                    mListener.onRefresh();
                } else {
                    mListener.onLoad();
                }
            }
        }
        return true;
    }
}
