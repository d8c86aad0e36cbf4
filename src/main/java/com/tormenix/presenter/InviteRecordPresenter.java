/*
 * Asks the VIP API for one page of invite records, sized by PageConfig.pageSize and keyed by a
 * time cursor, and passes the call to getHttpData under request code 1.
 */
package com.tormenix.presenter;

import com.tormenix.api.VipApi;
import com.tormenix.bean.InviteRecordRequest;
import com.tormenix.config.PageConfig;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;

/**
 * 邀请记录：按邀请时间翻页（请求码 1）
 */
public class InviteRecordPresenter extends IBasePresenter<IBaseView> {

    /** time 为空取第一页，否则取该时间之后的一页 */
    public void getData(Long time) {
        getHttpData(VipApi.getInstance().getInviteRecord(new InviteRecordRequest(time, PageConfig.pageSize)), 1);
    }
}
