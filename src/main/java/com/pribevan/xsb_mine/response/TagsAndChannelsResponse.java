/*
 * Server reply for report categories as a tree of TagsBean nodes, each linked to its parent and to
 * a channel.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

import java.util.List;

/**
 * 爆料的分类（话题）与栏目
 */
public class TagsAndChannelsResponse extends BaseResponse {
    public List<TagsBean> tags;

    public static class TagsBean {
        public long id;
        /** 上一级分类 id */
        public long parentId;
        /** 分类对应的栏目 id */
        public long channelId;
        public String name;
        /**
         * Child categories, which use the same type, so the tree can be any number of levels deep.
         */
        public List<TagsBean> children;
    }
}
