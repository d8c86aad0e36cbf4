/*
 * Lets the user pick, from accounts passed in the start intent, the one to keep, and merges
 * another into it with request code 2. Each account becomes a radio button tagged with its list
 * index, and the first one is preselected. A successful merge is handed to the presenter as a
 * login result.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.presenter.AccountMergePresenter;
import com.pribevan.xsb.loginregister.response.AccountMergeResponse;
import com.pribevan.xsb.loginregister.response.MultiAccountResponse;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号合并：选择要保留的账号，另一个账号并入其中
 */
public class AccountMergeActivity extends GeneralNetProcessorActivity<AccountMergePresenter> {
    /**
     * The extra holds the ArrayList passed to start as a Serializable.
     */
    public static final String KEY_ACCOUNTS = "accounts";

    RadioGroup rgAccounts;
    /**
     * Never null after initView; a missing extra becomes an empty list.
     */
    private List<MultiAccountResponse.AccountItem> accounts;

    public static void start(Context context, ArrayList<MultiAccountResponse.AccountItem> accounts) {
        Intent intent = new Intent(context, AccountMergeActivity.class);
        // Stored with putExtra as a Serializable, which is why start takes an ArrayList.
        intent.putExtra(KEY_ACCOUNTS, accounts);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_account_merge;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(final AccountMergePresenter presenter) {
        initTitle("账号合并");
        accounts = (List<MultiAccountResponse.AccountItem>) getIntent().getSerializableExtra(KEY_ACCOUNTS);
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        rgAccounts = findViewById(R.id.rg_accounts);
        for (int i = 0; i < accounts.size(); i++) {
            MultiAccountResponse.AccountItem item = accounts.get(i);
            RadioButton button = new RadioButton(this);
            // A generated id lets the RadioGroup track checks, and the tag keeps the index into
            // accounts.
            button.setId(View.generateViewId());
            button.setTag(i);
            // The label joins the nickname, the login type in full-width brackets, the phone and
            // the score; an empty type or phone is left out. For example, nickname A, type WeChat
            // and score 5 with no phone give "A（WeChat）  积分 5".
            button.setText(item.nick_name + (TextUtils.isEmpty(item.login_type) ? "" : "（" + item.login_type + "）")
                    + (TextUtils.isEmpty(item.phone_number) ? "" : "  " + item.phone_number) + "  积分 " + item.total_score);
            rgAccounts.addView(button);
            if (i == 0) {
                // Preselects the first account, so a choice exists whenever the list is not empty.
                rgAccounts.check(button.getId());
            }
        }
        findViewById(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View checked = rgAccounts.findViewById(rgAccounts.getCheckedRadioButtonId());
                // Nothing is sent without a checked button, with fewer than two accounts, or while
                // clicks are throttled.
                if (checked == null || accounts.size() < 2 || RateLimiter.isThrottled()) {
                    return;
                }
                int selected = (Integer) checked.getTag();
                // The other account is index 1 when the first is kept and index 0 otherwise, so
                // only the first two matter as the merged one. With three accounts and index 2
                // selected, 2 is kept and 0 is merged.
                presenter.accountMerge(accounts.get(selected).id, accounts.get(selected == 0 ? 1 : 0).id);
            }
        });
    }

    @MvpNetResult(netRequestCode = 2)
    public void onMergeSuccess(AccountMergeResponse response) {
        presenter.handleLoginSuccess(response);
    }

    @MvpNetResult(netRequestCode = 2, isSuccess = false)
    public void onMergeFail(String msg, int code) {
        // Expired logins are toasted without closing the page, and any other error is toasted too.
        generalNetError(code, msg, false, true, true);
    }
}
