/*
 * Binds one invitee record to a row: the nickname as given, the phone number masked by maskPhone,
 * and the invite time formatted as yyyy-MM-dd HH:mm.
 */
package com.tormenix.adapter;

import com.tormenix.bean.RecordBean;
import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pribevan.com.xsb_vip.R;

/**
 * 邀请记录一行：昵称、手机号（中间四位隐藏）、邀请时间
 */
public class RecordItemAdapter extends BaseRecyclerAdapter<RecordBean.InviteesBean, BaseRecycleViewHolder> {

    public RecordItemAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, RecordBean.InviteesBean bean, int position) {
        holder.setText(R.id.tv_name, bean.nick_name);
        holder.setText(R.id.tv_phone, maskPhone(bean.phone_number));
        // A null invite_time shows empty text; otherwise the milliseconds are formatted in the
        // device's time zone.
        holder.setText(R.id.tv_time, bean.invite_time == null ? "" :
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.invite_time)));
    }

    static String maskPhone(String phone) {
        // A null number, or one shorter than 11 characters, comes back unchanged; otherwise
        // characters 3 to 6 become stars, so 12345678901 gives 123****8901.
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
