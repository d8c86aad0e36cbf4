/*
 * Models one menu page of a live news detail, filled from JSON by fastjson. Most fields map
 * straight from keys, while the material and material_id_list setters accept a key whose value can
 * arrive in different shapes and sort it into a typed field or a raw one.
 */
package com.pribevan.xsb_news.bean;

import com.alibaba.fastjson.JSONArray;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class NewsDetailLiveContentPagerItem {

    public String menu_id;// 栏目id
    public String menu_name;// 栏目名字
    public String menu_sort;
    public int menu_type;// 栏目类型
    public String onair_id;// 在线直播活动ID
    public String attend_group_id;// 参与群组的权限
    public int gj_type;// 是否需要公参
    public int on_gps;// 是否需要授权定位
    public String credit_rule;// 要求分值
    public String top_credit;// top分值
    public String give_credit;// 给予分值
    public int on_annoymous;// 是否可匿名
    public String publisher;
    public String on_subscribe;// 直播活动类型（1-热线；2-直播；3-在线调查）
    public String about_activity;// 活动ID
    public String link;
    public String status;// 状态
    public String update_time;// 更新时间
    public String ctime;// 创建时间
    public String comment_group_url;// 回复入群链接
    public String comment_group_id;// 参与回复群组的权限
    public String comment_success_text;// 回复成功文案
    public String comment_style;// 回复样式
    public int on_comment_review;// 回复是否直接显示
    public List<NewsDetailLiveSingleListBean> materialList;// 素材数组



    /**
     * A JSON array becomes the typed materialList. Any other value, including null, is kept raw in
     * the private material field, and materialList is then left untouched. A conversion failure is
     * printed and swallowed.
     */
    public void setMaterial(Object material) {
        try {
            if (material instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) material;
                materialList = jsonArray.toJavaList(NewsDetailLiveSingleListBean.class);
            } else {
                this.material = material;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private Object material;

    private Object material_id_list;

    public void setMaterial_id_list(Object material_id_list) {
        try {
            // Holds a List<String> when given an array and a String otherwise. A null argument
            // throws inside the try, is printed, and leaves the previous value in place.
            this.material_id_list = material_id_list instanceof JSONArray ? ((JSONArray) material_id_list).toJavaList(String.class) : material_id_list.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean on_show_title;// 是否显示标题
}
