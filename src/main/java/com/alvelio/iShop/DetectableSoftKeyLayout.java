/*
 * Guesses on every measure pass whether the soft keyboard is up, by comparing the height the
 * parent offers this layout with the usable window height below the status bar. It reports the
 * result to the one registered listener, then measures normally. It also holds a footer bar
 * visibility value, -1 until set, for other code to read.
 */
package com.alvelio.iShop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.AppUtils;

public class DetectableSoftKeyLayout extends RelativeLayout {
    
    private int footerBarVisibility = -1;
    
    public DetectableSoftKeyLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFooterBarVisibility() { return footerBarVisibility; }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        
        int activityHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity)getContext();
        
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusFrameHeight = rect.top;
        
        int heightBelowStatusBar   = AppUtils.getUsableHeight(activity.getWindowManager()) - statusFrameHeight;
        
        // Example: usable height 2000, frame top 80 and offered height 1200 give a diff of 720,
        // which is over 300, so true is reported.
        int heightDiff      = heightBelowStatusBar - activityHeight;
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(heightDiff > 300); // magic number
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    private OnKeyboardVisibilityListener listener;
    
    public static interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isKeyboardShown);
    }
    
    public void setFooterBarVisibility(int visibility) { footerBarVisibility = visibility; }

    public void setListener(final OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }
    
}
