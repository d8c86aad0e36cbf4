/*
 * Presenter for the report and feedback forms. It adds the category lookup and the form submission
 * to the photo picking it inherits. Both calls go through getHttpData: code 2 for the categories
 * and code 1 for either kind of submission.
 */
package com.pribevan.xsb_mine.presenter;

import com.pribevan.xsb_mine.i.IPhotoPickerView;
import com.pribevan.xsb_mine.request.MineSubmitRequest;
import com.pribevan.xsb_mine.utils.MineTaskRequests;

import java.util.List;

/**
 * 我要爆料/意见反馈：提交（请求码 1）、爆料分类（2）
 */
public class MineSubmitNewPresenter extends PhotoPickerPresenter<IPhotoPickerView> {

    /**
     * The reply carries the report categories used to fill the category selector.
     */
    public void getCategory() {
        getHttpData(MineTaskRequests.getInstance().getReportCategory(), 2);
    }

    /** type 为 1 时爆料，其余为意见反馈 */
    public void submit(int type, String content, String attendee, String phone, String location, String channel_id, String tag, String imgTags,
                       List<String> imageUrlList, List<String> videoIdList) {
        // Every argument is copied into the request as given; this method checks none of them.
        MineSubmitRequest request = new MineSubmitRequest();
        request.content = content;
        request.attendee = attendee;
        request.phone = phone;
        request.location = location;
        request.channel_id = channel_id;
        request.tag = tag;
        request.img_tags = imgTags;
        request.image_urls = imageUrlList;
        request.video_ids = videoIdList;
        // Both endpoints use request code 1, so the view handles a report and feedback the same
        // way.
        getHttpData(type == 1 ? MineTaskRequests.getInstance().submitReport(request) : MineTaskRequests.getInstance().submitFeedback(request), 1);
    }
}
