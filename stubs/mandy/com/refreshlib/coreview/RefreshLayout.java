/*
 * Stand-in for the mandy refresh library (not served): a pull-to-refresh layout, here on the support
 * library's SwipeRefreshLayout. A pull or autoRefresh asks the data stuffers for new data;
 * completeRefresh ends the refresh state and then runs the given listener.
 */
package mandy.com.refreshlib.coreview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import mandy.com.refreshlib.callback.DataStuffer;
import mandy.com.refreshlib.callback.OnRefreshCompleteListener;

public class RefreshLayout extends SwipeRefreshLayout {
    private final List<DataStuffer> dataStuffers = new ArrayList<>();

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    public void addDataStuffer(DataStuffer dataStuffer) {
        if (dataStuffer != null && !dataStuffers.contains(dataStuffer)) dataStuffers.add(dataStuffer);
    }

    public void autoRefresh() {
        setRefreshing(true);
        notifyRefresh();
    }

    public void completeRefresh(OnRefreshCompleteListener listener) {
        setRefreshing(false);
        if (listener != null) listener.onComplete();
    }

    private void notifyRefresh() {
        for (DataStuffer dataStuffer : new ArrayList<>(dataStuffers)) {
            dataStuffer.onRefresh();
        }
    }
}
