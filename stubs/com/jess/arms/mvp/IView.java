/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): what a presenter asks of its screen.
 */
package com.jess.arms.mvp;

public interface IView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(String message);
}
