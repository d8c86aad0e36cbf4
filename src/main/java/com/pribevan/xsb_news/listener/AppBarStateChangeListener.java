/*
 * Turns AppBarLayout offset callbacks into three states and reports only changes. Offset 0 is
 * EXPANDED, an offset whose size reaches the total scroll range is COLLAPSED, and anything between
 * is IDLE.
 */
package com.pribevan.xsb_news.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开、折叠、中间三种状态的变化监听
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts at IDLE, so a first callback that lands in the middle state reports nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
