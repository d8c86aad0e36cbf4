/*
 * Lists notices, with each row showing the wrapped notice's title, content and display time. A
 * long-pressed row goes to the DeleteListener, and the caller later calls removeMessage to drop
 * that row with a removal animation.
 */
package com.pribevan.xsb_mine.adapter;

import android.view.View;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.Message;
import com.pribevan.xsb_mine.bean.MessageWrapper;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 消息中心“通知”列表：长按一条交给 DeleteListener 删除
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageWrapper, BaseRecycleViewHolder> {
    final DeleteListener deleteListener;

    public interface DeleteListener {
        void onDelete(MessageWrapper wrapper, int position);
    }

    public MessageAdapter(int layoutId, DeleteListener deleteListener) {
        super(layoutId);
        this.deleteListener = deleteListener;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, final MessageWrapper item, final int position) {
        // A wrapper without a notice leaves all three texts null; a notice without push_time
        // leaves only the time null.
        Message message = item.account_notice_dto;
        holder.setText(R.id.tv_title, message == null ? null : message.title);
        holder.setText(R.id.tv_content, message == null ? null : message.content);
        holder.setText(R.id.tv_time, message == null || message.push_time == null ? null : NewsCommonUtils.displayTimeByMS(message.push_time));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteListener.onDelete(item, position);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }

    /** 删除成功后移除这一条 */
    public void removeMessage(MessageWrapper wrapper, int position) {
        // The row is found by identity, since MessageWrapper keeps Object.equals; a wrapper no
        // longer in the list returns without any change.
        int index = data.indexOf(wrapper);
        if (index < 0) return;
        data.remove(index);
        notifyItemRemoved(index);
    }
}
