/*
 * Shows a channel row as a swipeable ViewPager whose pages each hold a fixed number of image
 * cards, with a row of indicator dots. bindData lets the superclass bind the row, splits
 * column_news_list into page-sized chunks while rebuilding one dot per page, and installs a new
 * pager adapter each time. The page-change listener set in the constructor restyles every dot so
 * that only the current page's dot is selected. Card clicks go to the listener from
 * setOnItemClickListener, together with the row position that bindData received.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pribevan.adapter.BasePagerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsHorizontalViewPagerViewHolder extends NewsNoPicViewHolder
{
	private MyViewPager myViewPager;
	private LinearLayout ll_point;
	private OnItemClickListener onItemClickListener;
	RoundedCorners roundedCorners;
	private int pointChoose;
	private int pointNormal;
	private int news_home_header_style;
	public int itemSize ;
	NewsHorizontalViewPagerViewHolder(View itemView, int this_layout)
	{
		super(itemView, this_layout);
		myViewPager = ((MyViewPager) itemView.findViewById(R.id.mvp_horizontal));
		ll_point = ((LinearLayout) itemView.findViewById(R.id.ll_point));
		// The header style picks the dot shapes: non-zero uses round drawables, zero uses
		// rectangular ones.
		news_home_header_style =  resources.getInteger(R.integer.news_home_header_style);//0:长方形 非0:圆点
		// Number of cards per page, read from an integer resource.
		itemSize =  resources.getInteger(R.integer.NewsHorizontalViewPagerViewHolder_ItemSize);//每页条目数
		pointChoose =news_home_header_style!=0? R.drawable.news_point_round_selector:R.drawable.news_point_rectangle_selector ;
		pointNormal = news_home_header_style!=0? R.drawable.news_point_round_normal:R.drawable.news_point_rectangle_normal;
		// Registered only once. It reads ll_point's current children on each page change, so it
		// still works after getPagerList rebuilds the dots.
		myViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				int size = ll_point.getChildCount();
				for (int i = 0; i < size; i++)
				{
					pointChoose(ll_point.getChildAt(i), i == position, news_home_header_style, pointChoose, pointNormal);
				}
			}
		});
		int radius = (int) itemView.getResources().getDimension(R.dimen.new_news_list_img_radios);
		// Glide's RoundedCorners rejects a radius of zero or less, so 1 is the floor.
		roundedCorners = new RoundedCorners(radius>0?radius:1);
	}

	public NewsHorizontalViewPagerViewHolder setOnItemClickListener(OnItemClickListener<NewsBean> onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	@Override
	public void bindData(int position, NewsBean item)
	{
		super.bindData(position, item);
		// Total news count. Each page uses it to decide whether spare card slots stay as gaps or
		// collapse.
		int size = item.column_news_list != null ? item.column_news_list.size() : 0;
		List<List<NewsBean>> data = getPagerList(item);
		int layoutid = R.layout.news_layout_news_list_horizontal_viewpager_item;

		// Creates a fresh adapter on each bind. It also carries the row position used in click
		// callbacks.
		myViewPager.setAdapter(new NewsHorizontalViewPagerAdapter(data, layoutid, size, position));
	}

	private int stringLength(String val)
	{
		if (val == null)
		{
			return 0;
		}
		return val.length();
	}

	private List<List<NewsBean>> getPagerList(NewsBean item)
	{
		// Clears the old dots first, so a reused holder never keeps dots from an earlier row, even
		// when the list is empty and null is returned.
		ll_point.removeAllViews();//清空布局
		if (NewsCommonUtils.isListEmpty(item.column_news_list))
		{ return null; }
		List<List<NewsBean>> list = new ArrayList<>();

		int size = item.column_news_list.size();
		// The page count rounds up. For example, 7 news at 4 per page gives ceil(1.75) = 2 pages,
		// chunked as [0, 4) and [4, 7).
		int total = (int) Math.ceil(size * 1.0 / itemSize);
		// Dots show only when there is more than one page.
		NewsCommonUtils.setVisibility(ll_point, total > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < total; i++)
		{
			int start = i * itemSize;
			int end = Math.min((i * itemSize + itemSize), size);
			// subList returns views backed by column_news_list, not copies.
			list.add(item.column_news_list.subList(start, end));
			View point = LayoutInflater.from(itemView.getContext()).inflate(R.layout.news_item_viewpager_item_point, ll_point, false);
			ll_point.addView(point);
			// The first dot starts selected, matching the pager's first page.
			pointChoose(point, i == 0, news_home_header_style, pointChoose, pointNormal);//设置选中
		}
		return list;
	}

	/**
	 * Round dots change both size and drawable between the selected and normal states. Rectangular
	 * dots keep the same width and height in both states and change only the drawable.
	 */
	public static void pointChoose(View point, boolean isChoose, int style, int chooseId, int normalId)
	{
		Resources resources = point.getResources();
		ViewGroup.LayoutParams lps = point.getLayoutParams();
		if (isChoose)
		{
			if(style!=0){
				lps.width = lps.height = (int) resources.getDimension(R.dimen.news_point_selector_size);
			}else{
				lps.width = (int) resources.getDimension(R.dimen.news_point_rectangle_width);
				lps.height = (int) resources.getDimension(R.dimen.news_point_rectangle_height);
			}
			point.setLayoutParams(lps);
			point.setBackgroundResource(chooseId);
		} else
		{
			if(style!=0){
				lps.width = lps.height = (int) resources.getDimension(R.dimen.news_point_normal_size);
			}else{
				lps.width = (int) resources.getDimension(R.dimen.news_point_rectangle_width);
				lps.height = (int) resources.getDimension(R.dimen.news_point_rectangle_height);
			}
			point.setLayoutParams(lps);
			point.setBackgroundResource(normalId);
		}
	}

	/**
	 * Loads url into the image through GlideAppUtils. A null image view returns at once, and
	 * viewGroup is not read.
	 */
	void displayImg(ViewGroup viewGroup, ImageView imageview, String url)
	{
		if (imageview == null)
		{ return; }
		GlideAppUtils.disPlay(imageview.getContext(),url,imageview);
	}

	@Override
	public boolean isShowLl_zanGone(NewsBean item)
	{
		return false;
	}

	/**
	 * Binds one page: each page root holds a fixed set of card views under ll_item, which are
	 * filled from that page's chunk of news.
	 */
	public class NewsHorizontalViewPagerAdapter extends BasePagerAdapter<List<NewsBean>>
	{
		int size;
		int position;

		public NewsHorizontalViewPagerAdapter(List<List<NewsBean>> list, int layoutId, int size, int position)
		{
			super(list, layoutId);
			this.size = size;
			this.position = position;
		}

		@Override
		protected void initViewData(View pagerRootView, List<NewsBean> data, int position)
		{
			LinearLayout itemRootView = (LinearLayout) pagerRootView.findViewById(R.id.ll_item);
			int viewCount = itemRootView.getChildCount();
			// When the total news count exceeds the slots on a page, slots beyond this page's
			// chunk turn INVISIBLE and keep their space. For example, 4 slots, 7 news and a 3-item
			// page leave slot 3 invisible.
			if (size > viewCount)
			{
				int dataCount = data == null ? 0 : data.size();
				for (int i = 0; i < viewCount; i++)
				{
					View view = itemRootView.getChildAt(i);//先获取view
					NewsCommonUtils.setVisibility(view, i < dataCount ? View.VISIBLE : View.INVISIBLE);
					if (i < dataCount)
					{ initItemView(view, data.get(i)); }
				}
			} else
			{
				// Otherwise, slots at or past the total count become GONE and their space closes.
				// For example, 4 slots and 3 news hide slot 3.
				for (int i = 0; i < viewCount; i++)
				{
					if (i < this.size)
					{
						View view = itemRootView.getChildAt(i);//先获取view
						initItemView(view, data.get(i));
					} else
					{
						NewsCommonUtils.setVisibility(itemRootView.getChildAt(i), View.GONE);
					}
				}
			}
		}

		/***
		 * 初始化每个pager里面布局
		 */
		private void initItemView(View pagerItem, NewsBean item)
		{
			// Stores the bean as the view's tag so the click handler below can send it back.
			pagerItem.setTag(item);
			ImageView imageview = (ImageView) pagerItem.findViewById(R.id.civ_horizontal);

			String url = NewsCommonUtils.isListEmpty(item.list_pics) ? null : item.list_pics.get(0);
			ImageLoader.with(imageview.getContext()).load(url).error(R.mipmap.topic_defalut_pic).placeholder(R.mipmap.topic_defalut_pic).apply(RequestOptions.bitmapTransform(roundedCorners)).into(imageview);
			RoundTextView tv = (RoundTextView) pagerItem.findViewById(R.id.tv_horizontalTitle);
			// Titles longer than four characters go through RoundTextView's two-argument setText
			// with a limit of 4.
			if (stringLength(item.list_title) > 4)
			{
				tv.setText(item.list_title, 4);
			} else
			{
				tv.setText(item.list_title);
			}
			item.isUseSelfChannelId = true;
			pagerItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (onItemClickListener != null && v.getTag() != null)
					{
						// position here is the adapter's field, which holds the row position from
						// bindData, not the card's index inside the page.
						onItemClickListener.onItemClick(v, v.getTag(), position);
					}
				}
			});
		}
	}
}
