/*
 * Stands in for com.slidingmenu.lib.SlidingMenu of the SlidingMenu library (jfeinstein10), which no
 * registry here serves. The menu (behind) view lies under the content (above) view; toggle opens
 * and closes it at once, without the library's drag and slide animation. Only the left menu exists.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private View above;
    private View behind;
    private boolean menuShowing = false;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private int shadowWidth = 0;
    private Drawable shadowDrawable;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Moves the activity's content view into this view, which takes its place (SLIDING_CONTENT). */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and the content view is always moved, as with SLIDING_CONTENT,
        // whereas the library slides the whole window for SLIDING_WINDOW.
        ViewGroup content = activity.findViewById(android.R.id.content);
        above = content.getChildAt(0);
        content.removeView(above);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        behind = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        addView(behind, 0, params);
        update();
    }

    /** Width in pixels of the content left in view while the menu shows. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        if (behind != null) {
            ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
            behind.requestLayout();
        }
        update();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    // The menu switches at once, so the fade and the behind view's scroll during a slide have
    // nothing to act on, and LEFT is the only mode.
    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setMode(int mode) {
    }

    /** With TOUCHMODE_NONE a touch on the content leaves an open menu open. */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        menuShowing = !menuShowing;
        update();
    }

    public void showContent() {
        menuShowing = false;
        update();
    }

    private void update() {
        if (behind != null) {
            behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (above != null) {
            above.setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    /** A touch on the strip of content left in view closes the open menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing && slidingEnabled && touchModeAbove != TOUCHMODE_NONE
                && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= above.getX()) {
            showContent();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadowDrawable != null && above != null) {
            int left = (int) above.getX();
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
