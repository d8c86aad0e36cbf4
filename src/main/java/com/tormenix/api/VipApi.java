/*
 * Declares the invite endpoints as GET tasks that return RT-wrapped beans. The implementation is
 * built once by CreateTaskFactory.createService, when getInstance first touches Holder.
 */
package com.tormenix.api;

import com.core.network.BaseTask;
import com.tormenix.bean.InviteCountBean;
import com.tormenix.bean.InviteRecordRequest;
import com.tormenix.bean.RecordBean;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * 邀请好友接口
 */
public interface VipApi {
    static VipApi getInstance() {
        return Holder.INSTANCE;
    }

    final class Holder {
        static final VipApi INSTANCE = CreateTaskFactory.createService(VipApi.class);
    }

    //已邀请人数
    @GET("account/invite_count")
    BaseTask<RT<InviteCountBean>> getInviteCount();

    //邀请记录
    @GET("account/invite_record")
    BaseTask<RT<RecordBean>> getInviteRecord(InviteRecordRequest request);
}
