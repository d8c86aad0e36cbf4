// Stand-in for the mandy recycler library: one row of an ItemAdapter, its layout, its data and its
// view type.
package com.mandy.recyclerview.data;

public class ItemData {
    private final int layoutId;
    private final Object data;
    private final int type;

    public ItemData(int layoutId, Object data, int type) {
        this.layoutId = layoutId;
        this.data = data;
        this.type = type;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
