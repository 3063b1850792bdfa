/*
 * Extends WebView with footer support: setLayout names a view whose bottom margin setFooterVisible
 * switches between zero and the footer height. setupFooter loads the footer slide animations,
 * reads the footer height from resources and derives the scroll threshold from the usable screen
 * height. setLayout must be called before setFooterVisible, and setupFooter before showing the
 * footer, or the margin stays 0.
 */
package com.alvelio.iShop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import app.util.AppUtils;

/**
 * カスタマイズ済みのWebViewクラス。
 * フッターの出し入れなどを実装する。
 */
public class YdWebView extends WebView {

    private ViewGroup footerContainer = null;
    private int footerHeight = 0;

    /**
     * スクロールコールバック処理のためのインターフェース定義。
     */
    public interface ScrollCallback {
    }

    //! スクロールのしきい値(画面の高さの3％)
    private int scrollThreshold = 50;

    private float density = 0;

    View layoutView = null;


    /**
     * コンストラクタ。ここでは必要なメンバの初期化だけを行う。
     */
    public YdWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Display density is read once, at construction.
        density = context.getResources().getDisplayMetrics().density;
    }


    private Animation slideInAnimation = null;
    private Animation slideOutAnimation = null;

    public void setFooterVisible(boolean visible) {

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams)layoutView.getLayoutParams();
        if (visible) {
            params.bottomMargin = footerHeight;
        } else {
            params.bottomMargin = 0;
        }
        layoutView.setLayoutParams(params);
    }


    /**
     * フッター関連の初期化を行う。
     *
     * @param footerContainer フッター表示コンテナ。
     */
    public void setupFooter(ViewGroup footerContainer, Activity activity) {
        // Animations are loaded on the first call only; later calls reuse them.
        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.footer_out);
        }
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.footer_in);
        }
        this.footerContainer = footerContainer;
        footerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.footer_bar_height);
        // Replaces the default of 50 px; for example a usable height of 2400 px gives (int)(72.0)
        // = 72.
        scrollThreshold = (int)(AppUtils.getUsableHeight(activity.getWindowManager()) * 0.03);
    }

    @Override
    protected void onScrollChanged(final int l, final int t,
                                   final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setLayout(View layout) {
        layoutView = layout;
    }

    public void setOnScrollCallback(final ScrollCallback callback) {
    }
}
