/*
 * Reuses the search-tag spacing unchanged under a separate name.
 */
package com.pribevan.xsb_news.ItemDecoration;

/**
 * 专题小组标签之间的间距，与热搜标签相同：每项右侧和下方留 space
 */
public class NewsTopicGroupItemDecoration extends NewsSearchItemDecoration {
    public NewsTopicGroupItemDecoration(int space) {
        super(space);
    }
}
