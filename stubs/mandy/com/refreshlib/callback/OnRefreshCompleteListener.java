/*
 * Stand-in for the mandy refresh library (not served): called once the refresh state has ended.
 */
package mandy.com.refreshlib.callback;

public interface OnRefreshCompleteListener {
    void onComplete();
}
