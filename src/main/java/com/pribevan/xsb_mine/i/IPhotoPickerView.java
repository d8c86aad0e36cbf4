/*
 * Contract between PhotoPickerPresenter and a page that collects photos or videos. Each accepted
 * file comes in through its own callback, and so does each rejection with a message.
 */
package com.pribevan.xsb_mine.i;

import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_mine.bean.MediaBean;

/**
 * 选图页面：选中的文件逐个交给页面
 */
public interface IPhotoPickerView extends IBaseView {
    /**
     * Limits what the album may offer and what onPicked accepts. Image and Video reject the other
     * kind; All takes both.
     */
    enum MediaType {Image, Video, All}

    /**
     * @param index 本次选中的第几个
     * @return 页面是否收下了这个文件
     */
    boolean onAddMediaSuccess(int index, MediaBean mediaBean);

    void onAddMediaFailed(String errorMsg);

    /** 先取得权限再回调 listener */
    void requestPermissions(PermissionRequestListener listener, String... permissions);
}
