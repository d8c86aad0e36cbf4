/*
 * Wraps one search string. Equality and hash use only content, so two beans with equal text, or
 * both null, match in sets and list lookups.
 */
package com.pribevan.xsb_news.bean;

/**
 * 热搜词或一条搜索历史；两条内容相同即视为同一条（历史去重靠它）
 */
public class NewsHotSearchBean {
    public String content;

    public NewsHotSearchBean() {
    }

    public NewsHotSearchBean(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewsHotSearchBean)) return false;
        String other = ((NewsHotSearchBean) o).content;
        return content == null ? other == null : content.equals(other);
    }

    @Override
    public int hashCode() {
        // Returns 0 for null content, which agrees with equals treating two null contents as
        // equal.
        return content == null ? 0 : content.hashCode();
    }
}
