/*
 * Static helpers for the Mine module's list pages. They detect a changed layout configuration,
 * tell whether a list may have more pages, show empty or error states on a LoadingView, and space
 * out grid cells.
 */
package com.pribevan.xsb_mine.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.xsb_mine.fragment.MineFragment;
import com.pribevan.xsb_mine.response.MineFragmentResponse;

import java.util.List;

/**
 * 我的模块里空页面、加载状态与返回数据的检查
 */
public class EmptyViewHelper {
    /**
     * 新返回的布局配置与页面上已有的不同（或还没有）时，标记页面需要重建条目
     */
    public static void checkResponse(MineFragment fragment, MineFragmentResponse response) {
        // A reply without configuration leaves the current flag alone. This method only ever sets
        // changeLayout to true, never back to false.
        if (response == null || response.config_json == null) return;
        Gson gson = new Gson();
        // Both configurations are serialised with Gson and compared as JSON text, so any change in
        // order or in a field counts as different.
        String shown = fragment.response == null || fragment.response.config_json == null ? null : gson.toJson(fragment.response.config_json);
        // When the fragment has shown no configuration yet, shown is null, equals returns false,
        // and the page is rebuilt.
        if (!gson.toJson(response.config_json).equals(shown))
            fragment.changeLayout = true;
    }

    /** 满一页才可能还有更多 */
    public static boolean hasMore(List list) {
        // Delegates to ViewUtils.isFullPage, so the page size rule lives in one place.
        return ViewUtils.isFullPage(list);
    }

    /**
     * 加载视图显示空页面或失败：code 为 0 时用 icon 与 title（action 为按钮文字，null 时不显示按钮），
     * 其余按错误码显示；点按钮交给 listener
     */
    public static void showState(LoadingView loadingView, int code, int icon, String title, String action, LoadingView.ReloadListener listener) {
        // A null view, for example after the page is destroyed, is ignored.
        if (loadingView == null) return;
        loadingView.setListener(listener);
        if (code == 0) {
            // The last argument shows the button only when there is text for it.
            loadingView.stopLoadingError(icon, title, action != null);
            if (action != null) loadingView.setReloadText(action);
        } else {
            loadingView.showError(code);
            // A non-null title replaces the default message for this code in the tv_error text
            // view.
            if (title != null) ((android.widget.TextView) loadingView.findViewById(com.pribevan.xsb_mine.R.id.tv_error)).setText(title);
        }
        // Made visible last, after content and listener are set, so the state never shows
        // half-configured.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 网格间距：每格宽 itemWidth，列间距 gap（includeEdge 时两边也留 gap），首行上方留 top，其余行间距 gap；
     * totalWidth 为列表可用宽度，每列格子宽 totalWidth / spanCount，多出的宽度按列分到左右
     */
    public static RecyclerView.ItemDecoration getItemDecoration(final int totalWidth, final int itemWidth, final int spanCount, final int top,
                                                                final int gap, final boolean includeEdge) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Views still being laid out or removed have no adapter position and keep zero
                // offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) return;
                int column = position % spanCount;
                int cell = totalWidth / spanCount;
                // With includeEdge, the spare width is split into spanCount + 1 equal spaces;
                // otherwise the given gap is used.
                int space = includeEdge ? (totalWidth - spanCount * itemWidth) / (spanCount + 1) : gap;
                // Each column starts in a cell of width cell, so left and right shift the item
                // inside its cell. For example, with totalWidth 300, itemWidth 80, 3 columns and
                // includeEdge, cell is 100 and space is 15: column 0 gets left 15 and right 5,
                // column 1 gets 10 and 10, column 2 gets 5 and 15. Every edge and every gap
                // between items is then 15. Without includeEdge, with itemWidth 90 and gap 15, the
                // columns get left 0, 5 and 10, again giving 15 between items.
                outRect.left = includeEdge ? space * (column + 1) - column * (cell - itemWidth) : column * (itemWidth + space) - column * cell;
                outRect.right = cell - itemWidth - outRect.left;
                // The first spanCount positions form the first row and get top; every later row
                // gets gap above it.
                outRect.top = position < spanCount ? top : gap;
            }
        };
    }
}
