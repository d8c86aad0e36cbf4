/*
 * Shows a paged list of invitation records with first load, pull-to-refresh and load-more. Every
 * request goes through getData, which records the load type in mLoadType and asks the presenter
 * for records older than an optional timestamp. The success and failure handlers, tagged with
 * netRequestCode 1, read mLoadType to stop the matching list indicator. They then either hand the
 * page to the list or show an empty or error state in loadingView.
 */
package pribevan.com.xsb_vip.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.tormenix.config.PageConfig;
import com.tormenix.adapter.RecordItemAdapter;
import com.tormenix.bean.RecordBean;
import com.tormenix.presenter.InviteRecordPresenter;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pribevan.com.xsb_vip.R;
import pribevan.com.xsb_vip.R2;

public class InviteRecordActivity extends BaseActivity<InviteRecordPresenter> {
    @BindView(R2.id.recyclerView)
    XRecyclerView recyclerView;


    @BindView(R2.id.loadingView)
    LoadingView loadingView;
    @BindView(R2.id.toplayout)
    ImageView topView;
    RecordItemAdapter mRecordItemAdapter;
    /**
     * Holds the type of the latest request, and each getData call overwrites it. A result that
     * comes back late is therefore handled with the newest type.
     */
    LoadType mLoadType=LoadType.LOAD;
    @Override
    public void initView(InviteRecordPresenter iPresenter) {
        // The reload listener is set only when a presenter exists, and the retry always starts a
        // fresh first page.
        if(iPresenter!=null){
            loadingView.setListener(new LoadingView.ReloadListener() {
                @Override
                public boolean reLoad(View v) {
                    getData(LoadType.LOAD,null);
                    return true;
                }
            });
        }
        if(titleView!=null){
            titleView.getView_line().setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecordItemAdapter = new RecordItemAdapter(R.layout.member_item_record);
        recyclerView.setAdapter(mRecordItemAdapter);
        getData(LoadType.LOAD,null);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                getData(LoadType.FLASH,null);
            }

            @Override
            public void loadMore() {
                // The last item's invite_time is the paging cursor. With an empty list load-more
                // does nothing, because there is no cursor to send.
                int count=mRecordItemAdapter.getItemCount();
                if(count>0){
                    getData(LoadType.MORE,mRecordItemAdapter.getData().get(count-1).invite_time);
                }
            }
        });
    }

    /**
     * A null time asks for the first page. Only LOAD shows the full loading view, while refresh
     * and load-more rely on the list's own indicators.
     */
    public void getData(LoadType loadType, Long time) {
        mLoadType=loadType;
        if(loadType==LoadType.LOAD){
            loadingView.startLoading();
        }
        presenter.getData(time);
    }


    private void refreshRecyclerView( RecordBean recordBean) {
        // The empty page is shown only when the list is already empty and the response has no
        // items. For example, a load-more that returns nothing while 20 items are listed still
        // goes to notifyComplete, with "no more data".
        if (mRecordItemAdapter.getItemCount() == 0 && (recordBean == null || recordBean.invitees == null || recordBean.invitees.size() == 0)) {
            topView.setVisibility(View.GONE);
            loadingView.stopLoadingError(R.mipmap.bg_invite_empty, getString(R.string.member_invite_empty), false);
            return;
        } else {
            topView.setVisibility(View.VISIBLE);

        }

        // A null response with items already listed is passed on as an empty page.
        List<RecordBean.InviteesBean> invitees = recordBean == null ? null : recordBean.invitees;
        recyclerView.notifyComplete(mLoadType, invitees, hasMoreData(invitees));
        loadingView.stopLoading();
    }

    /**
     * 判断是否还有数据
     */
    public boolean hasMoreData(Collection newsdataBeans) {
        // A page holding at least PageConfig.pageSize items means another page may exist, while a
        // short or null page ends the paging.
        return newsdataBeans != null && newsdataBeans.size() >= PageConfig.pageSize;
    }


    @MvpNetResult(netRequestCode = 1)
    public void recoredDataSuccess(RecordBean recordBean) {
        // The refresh or load-more indicator that matches the request type is stopped before the
        // list is updated.
        recyclerView.stopFlashOrLoad(mLoadType);
        refreshRecyclerView(recordBean);
    }



    @MvpNetResult(netRequestCode = 1,isSuccess = false)
    public void recordDataFail(String errorMessage, int errorCode) {
        recyclerView.stopFlashOrLoad(mLoadType);
        // The error view offers a retry, and its picture and text depend on whether any network is
        // available.
        topView.setVisibility(View.GONE);
        //无网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.stopLoadingError(R.mipmap.defaultpage_network, getString(R.string.xsb_core_net_noNet),true);
        } else {
            loadingView.stopLoadingError(R.mipmap.defaultpage_load, getString(R.string.xsb_core_net_timeOut),true);
        }
        // For these two error codes the screen closes right after setting the error view.
        if (errorCode == 50500 || errorCode == 50201) {
            finish();
        }
    }


    /**
     * Builds ten sample entries with the same time and sends them through the same path as a real
     * success.
     */
    public void test() {
        RecordBean recordBean = new RecordBean();
        List<RecordBean.InviteesBean> l = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            RecordBean.InviteesBean inviteesBean = new RecordBean.InviteesBean();
            inviteesBean.phone_number = "10000000000";
            inviteesBean.invite_time = 10000L;
            inviteesBean.nick_name = "路飞" + i;
            l.add(inviteesBean);
        }
        recordBean.invitees = l;
        recyclerView.stopFlashOrLoad(mLoadType);
        refreshRecyclerView(recordBean);

    }

    @Override
    protected void onDestroy() {
        // The loading view is stopped before the activity is torn down.
        loadingView.stopLoading();
        super.onDestroy();
    }
}
