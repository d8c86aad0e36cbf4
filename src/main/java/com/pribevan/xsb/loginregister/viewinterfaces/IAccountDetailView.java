/*
 * Declares what an account-management view must do when told: show a toast, show loaded account
 * info, open bind or unbind dialogs, refresh, and attach a list adapter.
 */
package com.pribevan.xsb.loginregister.viewinterfaces;

import com.mandy.recyclerview.adapter.ItemAdapter;
import com.pribevan.mvp.view.IBaseView;
import com.selrovel.passport.Entity.AccountInfo;

/**
 * 描述： 账号管理接口
 */
public interface IAccountDetailView extends IBaseView {
    void showToast(String msg);

    void accountDetailSuccess(AccountInfo accountInfo);

    void showBindDialog(String type);

    void showUnbindDialog(String type, int placePosition);

    void update();

    void setRv(ItemAdapter adapter);
}
