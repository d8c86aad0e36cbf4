/*
 * Shows a channel row with a horizontal strip of image cards whose width is worked out for each
 * bound item. bindData sets the channel url, the loop flag and the "more" link, and lets the
 * superclass bind the row. It then computes the card width and feeds the inner adapter the parent
 * bean and its column_news_list. getWidth returns that width, and setViewData passes each card's
 * container and the parent bean to setWidth. Rows with more than two cards subtract an extra
 * right-image dimension before the remaining width is halved.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_news_common.widget.MarqueeRecyclerView;

public class NewsHorizontalLayoutViewHolder extends NewsNoPicViewHolder
{
	public MarqueeRecyclerView xrv_item_news;
	public TextView rtv_more;
	/**
	 * Field initializers run after the superclass constructor, so resources is already set when
	 * this is read.
	 */
	private float news_item_Horizontal_RightImg = resources.getDimension(R.dimen.news_item_Horizontal_RightImg);
	private NewsHorizontalLayoutAdapter adapter;
	private int width;

	NewsHorizontalLayoutViewHolder(View itemView, int this_layout)
	{
		super(itemView, this_layout);
		final int picSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.news_item_Horizontal_pic_space);
		xrv_item_news = ((MarqueeRecyclerView) itemView.findViewById(R.id.xrv_item_news));
		adapter = new NewsHorizontalLayoutAdapter(R.layout.news_layout_news_list_horizontal_img);
		xrv_item_news.setAdapter(adapter);
		xrv_item_news.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		// Adds picSpace to the right of every card, including the last one.
		xrv_item_news.addItemDecoration(new RecyclerView.ItemDecoration()
		{
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
			{
				super.getItemOffsets(outRect, view, parent, state);
				outRect.right = picSpace;
			}
		});
		rtv_more = ((TextView) itemView.findViewById(R.id.rtv_more));
	}

	public NewsHorizontalLayoutViewHolder setOnItemClickListener(OnItemClickListener<NewsBean> onItemClickListener)
	{
		if (onItemClickListener != null)
		{
			adapter.setOnItemClickListener(onItemClickListener);
		}
		return this;
	}

	@Override
	public void bindData(int position, NewsBean item)
	{
		item.url = item.channel_url;
		xrv_item_news.setCanLoop(item.cycle_carousel);
		// The "more" link shows only when the row has a channel url.
		NewsCommonUtils.setVisibility(rtv_more, TextUtils.isEmpty(item.channel_url) ? View.GONE : View.VISIBLE);
		super.bindData(position, item);
		int size = item.column_news_list != null ? item.column_news_list.size() : 0;
		// More than two cards take off two gaps plus the extra right dimension. Two or fewer take
		// off one gap.
		int divider = size > 2 ? 2 : 1;
		// Example with screen 1080, gap 20, padding 30 and right dimension 100: 3 cards give (1080
		// - 40 - 60 - 100) / 2 = 440 px, and 2 cards give (1080 - 20 - 60) / 2 = 500 px.
		width = (int) ((screenWidth - divider * news_item_Horizontal_pic_space - 2 * itemPadding-(size > 2 ? news_item_Horizontal_RightImg : 0)) / 2);
		// setNewsBean must come before setData, because the adapter's count and binding both read
		// the parent bean.
		adapter.setNewsBean(item);
		adapter.setData(item.column_news_list);
	}

	@Override
	protected int getWidth(int position)
	{
		return width;
	}

	@Override
	public boolean isShowLl_zanGone(NewsBean item)
	{
		return false;
	}

	public class NewsHorizontalLayoutAdapter extends BaseRecyclerAdapter<NewsBean, BaseRecycleViewHolder>
	{
		NewsBean nb;

		NewsHorizontalLayoutAdapter(int layoutId)
		{
			super(layoutId);
		}

		@Override
		public int getItemCount()
		{
			// Looping multiplies the count by 100000. onBindViewHolder folds positions back only
			// when looping.
			return nb.cycle_carousel ? super.getItemCount() * 100000 : super.getItemCount();
		}

		public void setNewsBean(NewsBean nb)
		{
			this.nb = nb;
		}

		@Override
		public void onBindViewHolder(BaseRecycleViewHolder holder, int position)
		{
			super.onBindViewHolder(holder, nb.cycle_carousel ? position % super.getItemCount() : position);
		}

		@Override
		protected void setViewData(BaseRecycleViewHolder holder, NewsBean bean, int position)
		{
			bean.isUseSelfChannelId = true;
			ImageView view = holder.getView(R.id.civ_horizontal);

			String url = NewsCommonUtils.isListEmpty(bean.list_pics) ? null : bean.list_pics.get(0);
			// Passes the card's parent layout and the row bean to setWidth before the image loads.
			setWidth((ViewGroup) view.getParent(),nb);
			GlideAppUtils.disPlay(view.getContext(),url,view,R.mipmap.topic_defalut_pic);
			TextView tv = holder.getView(R.id.tv_horizontalTitle);
			// An empty title hides the text view, so the card shows only its picture.
			if (TextUtils.isEmpty(bean.list_title))
			{
				NewsCommonUtils.setVisibility(tv, View.GONE);
			} else
			{
				NewsCommonUtils.setVisibility(tv, View.VISIBLE).setText(bean.list_title);
			}
			// Titles get one line when the row has no channel url and two lines when it has one.
			tv.setMaxLines(TextUtils.isEmpty(nb.channel_url) ? 1 : 2);
		}
	}
}
