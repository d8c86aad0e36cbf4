/*
 * Shows a channel row with a horizontally scrolling list of up to five image-and-title cards sized
 * to fill the screen width. The constructor wires a MarqueeRecyclerView to an inner adapter and
 * precomputes the slot width and the corner rounding. bindData copies the channel url and loop
 * flag, hands the row to the superclass, then gives the adapter the parent bean and its
 * column_news_list. The adapter reads the parent bean for both its item count and its card width,
 * so setNewsBean must run before setData.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_news_common.widget.MarqueeRecyclerView;
import com.selrovel.core.image.glide.ImageLoader;

public class NewsHorizontalLayoutRecommendViewHolder extends NewsNoPicViewHolder
{
	public MarqueeRecyclerView xrv_item_news;
	private NewsHorizontalLayoutAdapter adapter;
	/**
	 * Number of card slots across the screen. itemSize holds the width of one slot.
	 */
	int pageSize = 5;
	int itemSize;
	RoundedCorners roundedCorners ;

	NewsHorizontalLayoutRecommendViewHolder(View itemView, int this_layout)
	{
		super(itemView, this_layout);
		xrv_item_news = ((MarqueeRecyclerView) itemView.findViewById(R.id.marqueeRecyclerView_horizontal));
		adapter = new NewsHorizontalLayoutAdapter(R.layout.news_layout_news_list_horizontal_img_text);
		xrv_item_news.setAdapter(adapter);
		xrv_item_news.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		// Subtracts the spacing on both sides from the screen width and splits the rest into
		// pageSize slots. For example, 1080 px with 30 px spacing gives (1080 - 60) / 5 = 204 px.
		itemSize = (int) ((ScreenUtils2.getScreenWidth(itemView.getContext()) - 2 * itemView.getResources().getDimension(R.dimen.new_news_img_item_space))/pageSize);
		int radius = (int) itemView.getResources().getDimension(R.dimen.new_news_list_img_radios);
		// Glide's RoundedCorners rejects a radius of zero or less, so 1 is the floor.
		roundedCorners= new RoundedCorners(radius>0?radius:1);
	}

	public NewsHorizontalLayoutRecommendViewHolder setOnItemClickListener(OnItemClickListener<NewsBean> onItemClickListener)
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
		// Makes the row itself open the channel url.
		item.url = item.channel_url;
		xrv_item_news.setCanLoop(item.cycle_carousel);
		super.bindData(position, item);
		adapter.setNewsBean(item);
		adapter.setData(item.column_news_list);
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
			// Looping multiplies the real count by 100000 so the list can keep scrolling.
			// onBindViewHolder folds positions back with a modulo.
			return nb.cycle_carousel ? super.getItemCount() * 100000 : super.getItemCount();
		}

		public void setNewsBean(NewsBean nb)
		{
			this.nb = nb;
		}

		@Override
		public void onBindViewHolder(BaseRecycleViewHolder holder, int position)
		{
			int size = nb.column_news_list != null ? nb.column_news_list.size() : 0;
			ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
			// Shares the width of five slots among the cards actually present, so fewer than five
			// still fill the row. With itemSize 204 and 3 cards, each card is 204 * 5 / 3 = 340
			// px.
			layoutParams.width = (itemSize*pageSize/Math.min(size,5));//适配新闻不满5条情况
			holder.itemView.setLayoutParams(layoutParams);
			// Folds the virtual position onto a real index. For example, position 400001 with 4
			// news binds item 1.
			super.onBindViewHolder(holder, position % super.getItemCount());
		}

		@Override
		protected void setViewData(BaseRecycleViewHolder holder, NewsBean bean, int position)
		{
			bean.isUseSelfChannelId = true;
			ImageView view = holder.getView(R.id.civ_horizontal);

			// The first listed picture is the card image. An empty or null list loads null
			// instead.
			String url = NewsCommonUtils.isListEmpty(bean.list_pics) ? null : bean.list_pics.get(0);
			ImageLoader.with(view.getContext()).load(url).error(R.mipmap.topic_defalut_pic).placeholder(R.mipmap.topic_defalut_pic).apply(RequestOptions.bitmapTransform(roundedCorners)).into(view);
			RoundTextView tv = holder.getView(R.id.tv_horizontalTitle);
			// Titles longer than four characters go through RoundTextView's two-argument setText
			// with a limit of 4. Shorter or null titles are set as they are.
			if (stringLength(bean.list_title) > 4)
			{
				tv.setText(bean.list_title, 4);
			} else
			{
				tv.setText(bean.list_title);
			}
		}
	}

	/**
	 * Treats null as length 0, so the title checks never call length on null.
	 */
	private static int stringLength(String val)
	{
		if (val == null)
		{
			return 0;
		}
		return val.length();
	}
}
