/*
 * Stand-in for the PullLayout library (com.xiaosu.pulllayout), which no registry here serves.
 */
package com.xiaosu.pulllayout;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaosu.pulllayout.base.BasePullLayout;

public class PullLayout extends BasePullLayout {
    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
