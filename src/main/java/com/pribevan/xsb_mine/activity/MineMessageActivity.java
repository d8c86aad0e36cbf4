/*
 * Shows four message lists on one screen, switched by radio buttons, each known by a type index: 0
 * hot, 1 replies, 2 notices, 3 associations. The index selects the XRecyclerView, its adapter, the
 * presenter call and the empty title, so each helper here branches on it the same way. Requests go
 * out through loadData. The presenter's answers arrive in the @MvpNetResult methods, which are
 * told apart by netRequestCode and lead into getListSuccess or getListFailed. mLoadingView and
 * mLoadType are shared by all four lists. The notice delete flow keeps its target in mMessageData
 * and mMessagePosition until the delete result arrives.
 */
package com.pribevan.xsb_mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.FontManager;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.adapter.AssociateListAdapter;
import com.pribevan.xsb_mine.adapter.HotListAdapter;
import com.pribevan.xsb_mine.adapter.MessageAdapter;
import com.pribevan.xsb_mine.adapter.MineCommentAdapter;
import com.pribevan.xsb_mine.bean.AssociateBean;
import com.pribevan.xsb_mine.bean.Message;
import com.pribevan.xsb_mine.bean.MessageWrapper;
import com.pribevan.xsb_mine.bean.MineCommentBean;
import com.pribevan.xsb_mine.bean.PushNotifiesBean;
import com.pribevan.xsb_mine.presenter.MineMessagePresenter;
import com.pribevan.xsb_mine.response.AssociateResponse;
import com.pribevan.xsb_mine.response.HotResponse;
import com.pribevan.xsb_mine.response.MessageResponse;
import com.pribevan.xsb_mine.response.MineCommentResponse;
import com.pribevan.xsb_mine.utils.EmptyViewHelper;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentHeaderViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.List;

public class MineMessageActivity extends BaseActivity<MineMessagePresenter> {

    @BindView(R2.id.mine_message_rv_hot) XRecyclerView mRvHot;
    @BindView(R2.id.mine_message_rv_reply) XRecyclerView mRvReply;
    @BindView(R2.id.mine_message_rv_notice) XRecyclerView mRvNotice;
    @BindView(R2.id.xrv_association) XRecyclerView mRvAssociation;
    @BindView(R2.id.rb_hot) RadioButton mRbHot;
    @BindView(R2.id.rb_reply) RadioButton mRbReply;
    @BindView(R2.id.rb_notice) RadioButton mRbNotice;
    @BindView(R2.id.rb_association) RadioButton mRbAssociation;
    @BindView(R2.id.rg_btn) RadioGroup mRgBtn;
    /**
     * One loading and empty-state view shared by all four tabs.
     */
    @BindView(R2.id.loadingview) LoadingView mLoadingView;
    HotListAdapter mHotListAdapter;
    AssociateListAdapter mAssociateListAdapter;
    MineCommentAdapter mCommentAdapter;
    MessageAdapter mMessageAdapter;
    /**
     * Comment behind the latest comment-row action, reread from the view tag on every click.
     */
    MineCommentBean mCommentBean;
    /**
     * Notice waiting to be deleted and its row index. The delete dialog sets them and
     * deleteMessageSuccess reads them, so a second delete started before the first one returns
     * replaces them.
     */
    MessageWrapper mMessageData;
    int mMessagePosition;
    /**
     * Kind of the latest request from any tab; the result callbacks use it to finish the right
     * indicator.
     */
    LoadType mLoadType;

    @Override public void initView(MineMessagePresenter presenter) {
        mRvHot.setAdapter(mHotListAdapter = new HotListAdapter(R.layout.xsb_mine_item_hot));
        mRvHot.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override public void onFlash() {
                loadData(0, LoadType.FLASH, null);
            }

            @Override public void loadMore() {
                // The hot list pages by its last item's sort_number; refresh and first load pass
                // null.
                int itemCount = mHotListAdapter.getItemCount();
                if (itemCount > 0) {
                    List<PushNotifiesBean> listBeanList = mHotListAdapter.getData();
                    PushNotifiesBean listBean = listBeanList.get(itemCount - 1);
                    loadData(0, LoadType.MORE, listBean.sort_number);
                }
            }
        });
        mHotListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View itemView, Object o, int position) {
                if (o instanceof PushNotifiesBean) {
                    // Tapping a hot item opens its url through JumpUtils.
                    JumpUtils.activityJump(itemView.getContext(), ((PushNotifiesBean) o).url);
                }
            }
        });

        mRvAssociation.setAdapter(mAssociateListAdapter = new AssociateListAdapter());
        mRvAssociation.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override public void onFlash() {
                loadData(3, LoadType.FLASH, null);
            }

            @Override public void loadMore() {
                // The association list pages by the created_at of its last item rather than by a
                // sort number.
                int itemCount = mAssociateListAdapter.getItemCount();
                if (itemCount > 0) {
                    List<AssociateBean> listBeanList = mAssociateListAdapter.getData();
                    AssociateBean listBean = listBeanList.get(itemCount - 1);
                    loadData(3, LoadType.MORE, listBean.created_at);
                }
            }
        });
        mAssociateListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View itemView, Object o, int position) {
                // The cast assumes every row in this adapter is an AssociateBean.
                openAssociateItem(itemView, (AssociateBean) o, position);
            }

            public void openAssociateItem(View itemView, AssociateBean o, int position) {
                AssociateBean associateBean = o;
                // Only message types 1, 2, 11 and 12 navigate, and any other type does nothing on
                // tap. For those types, an empty url shows a toast instead of opening a page.
                if(associateBean.message_type == 1 ||associateBean.message_type == 2
                        ||associateBean.message_type == 11 ||associateBean.message_type == 12){
                    if(TextUtils.isEmpty(associateBean.url)){
                        ToastUtils.showCornerToast(MineMessageActivity.this,"原贴已被删除");
                        return;
                    }
                    JumpUtils.activityJump(itemView.getContext(), associateBean.url);
                }
            }
        });
        mRvReply.setAdapter(mCommentAdapter = new MineCommentAdapter(true));
        mCommentAdapter.setListener(new NewsCommentHeaderViewHolder.CommentActionListener() {
            @Override public void onClick(View view) {
                // Each clickable part of a comment row carries its MineCommentBean as a tag; a
                // view without one is ignored.
                mCommentBean = (MineCommentBean) view.getTag(R.id.xsb_view_tag_item);
                if (mCommentBean != null) {
                    if (view.getId() == R.id.itl_zan) {
                        // The like event is reported on every tap of the like button, before
                        // checking whether the comment is already liked.
                        presenter.swMaiMaZanEvent(mCommentBean);
                        if (mCommentBean.liked) {
                            ToastUtils.showTopToast(MineMessageActivity.this, getString(R.string.xsb_mine_comment_already_zan));
                        } else {
                            // The like is marked locally and redrawn before the request is sent,
                            // so a count of 5 shows 6 at once. A second tap then reaches the
                            // already-liked toast instead of sending again.
                            mCommentBean.liked = true;
                            mCommentBean.like_count++;
                            mCommentAdapter.notifyDataSetChanged();
                            presenter.zan(mCommentBean.id);
                        }
                    } else if (view.getId() == R.id.rtv_content) {//回复内容.
                        // Opens the reply screen with the commenter's nick name, the article id
                        // and this comment's id as the parent.
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", mCommentBean.nick_name);
                        bundle.putString("id", mCommentBean.channel_article_id);
                        bundle.putString("parent_id", mCommentBean.id);
                        PageRouter.jump(MineMessageActivity.this, getString(R.string.NewsReplyCommentActivity), bundle);
                    } else if (view.getId() == R.id.ll_article) {//点击新闻跳转.
                        if (!TextUtils.isEmpty(mCommentBean.channel_article_id)) {
                            // A NewsBean holding only id and url is built to open the article;
                            // rows without an article id do nothing.
                            NewsBean newsItem = new NewsBean();
                            newsItem.id = mCommentBean.channel_article_id;
                            newsItem.url = mCommentBean.url;
                            NewsJumper.openNews(newsItem, MineMessageActivity.this.getMyContext());
                        }
                    }
                }
            }

            @Override public void onLongClick(View view, NewsCommentBean commentBean, int position) {
            }
        });
        mRvReply.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override public void onFlash() {
                loadData(1, LoadType.FLASH, null);
            }

            @Override public void loadMore() {
                int itemCount = mCommentAdapter.getItemCount();
                if (itemCount > 0) {
                    // The reply list pages by the last comment's sort_number, a string parsed
                    // here; a non-numeric value throws NumberFormatException.
                    NewsCommentBean newsCommentBean = mCommentAdapter.getData().get(itemCount - 1);
                    loadData(1, LoadType.MORE, Long.parseLong(newsCommentBean.sort_number));
                }
            }
        });
        mRvNotice.setAdapter(mMessageAdapter = new MessageAdapter(R.layout.xsb_mine_adapter_notice_item, new MessageAdapter.DeleteListener() {
            @Override public void onDelete(final MessageWrapper wrapper, final int position) {
                // Keeps the notice and its position for deleteMessageSuccess, because the delete
                // request carries only the notice id.
                mMessageData = wrapper;
                mMessagePosition = position;
                XSBDialog.createDialog(MineMessageActivity.this,
                        getString(R.string.xsb_mine_message_notice_delete), null
                        , getString(R.string.xsb_mine_cancel),
                        getString(R.string.xsb_mine_delete))
                        .setOnDialogClickListener(new XSBDialog.DialogClickListener() {
                            @Override public void onClick(XSBDialog dialog, boolean isPositive) {
                                // Either button dismisses the dialog; only the positive one
                                // records the event and sends the delete.
                                dialog.dismiss();
                                if (isPositive) {
                                    presenter.swMaiMaEvent("“消息中心”→长按点击删除（Android）", "AppTabClick", "A0032", "消息中心页", "长按删除");
                                    presenter.deleteMessage(wrapper.account_notice_dto.id);
                                }
                            }
                        }).show();
            }
        }));
        mRvNotice.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override public void onFlash() {
                loadData(2, LoadType.FLASH, null);
            }

            @Override public void loadMore() {
                int itemCount = mMessageAdapter.getItemCount();
                if (itemCount > 0) {
                    List<MessageWrapper> messageWrappers = mMessageAdapter.getData();
                    // The notice list pages by the push_time of its last notice.
                    Message message = messageWrappers.get(itemCount - 1).account_notice_dto;
                    loadData(2, LoadType.MORE, message.push_time);
                }
            }
        });
        // The type extra picks the starting tab, and -1 falls back to hot. performClick goes
        // through the radio button's click binding, so it also shows and loads that tab.
        int type = JumpUtils.getInt("type", getIntent());
        getView(type == -1 ? 0 : type).performClick();
        FontManager.getInstance(this).applyCurrentFont(mRbNotice);
        FontManager.getInstance(this).applyCurrentFont(mRbReply);
        FontManager.getInstance(this).applyCurrentFont(mRbHot);
        FontManager.getInstance(this).applyCurrentFont(mRbAssociation);
    }

    /**
     * Maps a type index to its radio button; any value other than 1, 2 or 3 gives the hot button,
     * e.g. 9 gives mRbHot.
     */
    public TextView getView(int btnId) {
        if (btnId == 3) {
            return mRbAssociation;
        } else if (btnId == 1) {
            return mRbReply;
        } else if (btnId == 2) {
            return mRbNotice;
        } else {
            return mRbHot;
        }
    }

    public void showWitchMessage(int type) {
        // Shows only the selected list and enlarges and bolds its button, using the 18 title size
        // against the 16 caption size. Each switch reloads that tab from its first page with the
        // full loading view.
        NewsJumper.setVisibility(mRvHot, type == 0 ? View.VISIBLE : View.GONE);
        NewsJumper.setVisibility(mRvReply, type == 1 ? View.VISIBLE : View.GONE);
        NewsJumper.setVisibility(mRvNotice, type == 2 ? View.VISIBLE : View.GONE);
        NewsJumper.setVisibility(mRvAssociation, type == 3 ? View.VISIBLE : View.GONE);
        mRbHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getTextSizeResId(type == 0)));
        mRbReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getTextSizeResId(type == 1)));
        mRbNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getTextSizeResId(type == 2)));
        mRbAssociation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getTextSizeResId(type == 3)));
        mRbHot.getPaint().setFakeBoldText(type == 0);
        mRbReply.getPaint().setFakeBoldText(type == 1);
        mRbNotice.getPaint().setFakeBoldText(type == 2);
        mRbAssociation.getPaint().setFakeBoldText(type == 3);
        loadData(type, LoadType.LOAD, null);
    }

    public int getTextSizeResId(boolean check) {
        return check ? R.dimen.xsb_textSize_Title_18 : R.dimen.xsb_textSize_Caption_16;
    }

    @OnClick({R2.id.rb_hot, R2.id.rb_reply, R2.id.rb_notice, R2.id.rb_association})
    public void onCheckedChanged(View view) {
        // Turns the clicked button's id into a type index; an id that matches none of the three
        // compared ids counts as hot (0).
        int id = view.getId();
        int type;
        if (id == R.id.mRbReply) {
            type = 1;
        } else if (id == R.id.mRbNotice) {
            type = 2;
        } else if (id == R.id.mRbAssociation) {
            type = 3;
        } else {
            type = 0;
        }
        showWitchMessage(type);
    }

    private void loadData(int type, LoadType loadType, Long sortNumber) {
        // A null sortNumber asks for the first page. Only LOAD starts the shared loading view;
        // refresh and load-more rely on the list's own indicators.
        String des = getString(R.string.xsb_mine_loading);
        mLoadType = loadType;
        if (loadType == LoadType.LOAD) {
            mLoadingView.startLoading(des);
        }
        if (type == 1) {
            presenter.getMyReplyList(sortNumber);
        } else if (type == 2) {
            presenter.getMessageList(sortNumber);
        } else if (type == 3) {
            presenter.getAssociateList(sortNumber);
        } else {
            presenter.getHotList(sortNumber);
        }
    }

    @MvpNetResult
    public void getReplyListSuccess(MineCommentResponse response) {
        // Reply results use the default request code, the other lists use 1, 4 and 5, and delete
        // uses 3. A null response is passed on as a null list.
        getListSuccess(1, response == null ? null : response.getComment_list());
    }

    @MvpNetResult(isSuccess = false)
    public void getReplyListFailed(String msg, int code) {
        getListFailed(1, msg, code);
    }

    @MvpNetResult(netRequestCode = 1)
    public void getMessageListSuccess(MessageResponse response) {
        getListSuccess(2, response == null ? null : response.notice_list);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void getMessageListFailed(String msg, int code) {
        getListFailed(2, msg, code);
    }


    private void getListSuccess(int type, List list) {
        String title = "";
        BaseRecyclerAdapter adapter = type == 1 ? mCommentAdapter : type == 2 ? mMessageAdapter
                : type == 3 ? mAssociateListAdapter : mHotListAdapter;
        XRecyclerView recyclerView = type == 1 ? mRvReply : type == 2 ? mRvNotice : type == 3 ? mRvAssociation : mRvHot;
        // The placeholder appears only when the tab's adapter is still empty and the new page is
        // empty too. For example, a first load with no rows shows the tab name after a fixed
        // prefix, while an empty refresh or load-more on a list that already has rows goes to
        // notifyComplete. The placeholder has no reload action.
        if (adapter.getItemCount() == 0 && (list == null || list.size() == 0)) {
            title = "暂无" + getString(type == 1 ? R.string.xsb_mine_message_reply : type == 2 ? R.string.xsb_mine_message_notice
                    : type == 3 ? R.string.xsb_mine_message_association : R.string.xsb_mine_message_hot);
            EmptyViewHelper.showState(mLoadingView, 0, R.mipmap.defaultpage_news, title, null, null);
        } else {
            recyclerView.notifyComplete(mLoadType, list, EmptyViewHelper.hasMore(list));
            mLoadingView.stopLoading();
        }
    }

    protected void getListFailed(final int type, String msg, int code) {
        (type == 1 ? mRvReply : type == 2 ? mRvNotice : type == 3 ? mRvAssociation : mRvHot).stopFlashOrLoad(mLoadType);
        EmptyViewHelper.showState(mLoadingView, code,
                R.mipmap.defaultpage_news,
                msg,
                null,
                new LoadingView.ReloadListener() {
                    @Override public boolean reLoad(View v) {
                        loadData(type, LoadType.LOAD, null);
                        return true;
                    }
                });
    }

    @MvpNetResult(netRequestCode = 3)
    public void deleteMessageSuccess(BaseResponse response) {
        // Removes the notice saved when the delete dialog opened; the adapter's removeMessage
        // updates the rows.
        mMessageAdapter.removeMessage(mMessageData, mMessagePosition);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 3)
    public void deleteMessageFailed(String msg, int code) {
        // A failed delete leaves the list unchanged and only shows the message.
        ToastUtils.showTopToast(MineMessageActivity.this, msg);
    }

    @MvpNetResult(netRequestCode = 4)
    public void getHotListSuccess(HotResponse notifyResponse) {
        getListSuccess(0, notifyResponse == null ? null : notifyResponse.push_notifies);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 4)
    public void getHotListFailed(String msg, int code) {
        getListFailed(0, msg, code);
    }

    @MvpNetResult(netRequestCode = 5)
    public void geAssociateListSuccess(AssociateResponse associateResponse) {
        getListSuccess(3, associateResponse == null ? null : associateResponse.message_list);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 5)
    public void getAssociateListFailed(String msg, int code) {
        getListFailed(3, msg, code);
    }
}
