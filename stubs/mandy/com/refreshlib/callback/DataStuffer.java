/*
 * Stand-in for the mandy refresh library (not served): the data callbacks of its refresh layout.
 */
package mandy.com.refreshlib.callback;

public interface DataStuffer {
    void onRefresh();

    void onLoadMore();
}
