/*
 * Describes one option for a grid-style bottom dialog: a GridItem pairs an icon resource id with a
 * title and is built through the static factory.
 */
package com.pribevan.view.dialog;

/**
 * 宫格选项（图标 + 文字），用于底部分享等弹窗
 */
public class XSBBottomGridDialog {

    public static GridItem getGridItem(int iconRes, String title) {
        return new GridItem(iconRes, title);
    }

    public static class GridItem {
        public int iconRes;
        public String title;

        public GridItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
