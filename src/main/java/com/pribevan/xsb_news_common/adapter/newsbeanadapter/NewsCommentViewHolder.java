/*
 * Binds one comment row: the author's avatar, name, time and text, an optional quoted parent
 * comment, a like control, and a "view all" link with a divider that show only on the last row.
 * Views are looked up once in the constructor. setNoShowZan and setListener are chainable setters
 * meant to run before binding, and bindData then fills the views for each item. The like view
 * carries the item and its position as tags, so the one listener given to setListener can tell
 * which comment a click belongs to.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.selrovel.core.image.glide.ImageLoader;

public class NewsCommentViewHolder extends NewsBeanViewHolder
{
	/**
	 * When true, bindData hides the like control. It is read on every bind, so set it before
	 * binding.
	 */
	boolean isNoShowZan;
	private ImgTextLayout itl_zan;
	TextView rtv_more;
	private View view_line;

	public NewsCommentViewHolder(View itemView, int this_layout)
	{
		super(itemView, this_layout);
		itl_zan = getView(R.id.itl_zan);
		rtv_more = getView(R.id.rtv_more);
		view_line = getView(R.id.view_line);
	}

	public NewsCommentViewHolder setNoShowZan(boolean isNoShowZan)
	{
		this.isNoShowZan = isNoShowZan;
		return this;
	}

	/**
	 * Subclasses that override this must call it. A null item returns at once and leaves the views
	 * as the previous bind left them.
	 */
	@CallSuper
	@Override
	public void bindData(int position, NewsCommentBean item)
	{
		if (item == null)
		{ return; }
		setText(R.id.rtv_userName, item.nick_name);
		((TextView) getView(R.id.rtv_time)).setText(NewsCommonUtils.displayTimeByMS(item.created_at));
		setText(R.id.rtv_content, item.content);
		ImageView imageView = getView(R.id.civ_header);
		ImageLoader.with(imageView.getContext())
				.load(item.portrait_url)
				.placeholder(R.mipmap.personalpage_personalimage_default)
				.error(R.mipmap.personalpage_personalimage_default)
				.apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.into(imageView);
		// An empty or null parent_id means the comment quotes nothing, so the quoted block is
		// hidden.
		if (TextUtils.isEmpty(item.parent_id))
		{//无引用评论
			NewsCommonUtils.setVisibility(getView(R.id.ll_parentComment), View.GONE);
		} else
		{
			NewsCommonUtils.setVisibility(getView(R.id.ll_parentComment), View.VISIBLE);//显示引用文字区域
			TextView rtv_parentName = getView(R.id.rtv_parentName);
			TextView rtv_parentContent = getView(R.id.rtv_parentContent);
			// A parent_status of 3 hides the quoted author's name and replaces the quoted text
			// with the deleted-comment string.
			NewsCommonUtils.setVisibility(rtv_parentName, item.parent_status == 3 ? View.GONE : View.VISIBLE);
			rtv_parentName.setText(item.parent_nick_name);
			rtv_parentContent.setText(item.parent_status == 3 ? rtv_parentContent.getContext().getResources().getString(R.string.news_comment_has_del) : item.parent_content);
		}
		if (isNoShowZan)
		{
			NewsCommonUtils.setVisibility(itl_zan, View.GONE);
		} else
		{
			NewsCommonUtils.setVisibility(itl_zan, View.VISIBLE);
			// A count of zero or less shows the default like label instead of a number. For
			// example, 0 shows the label, while 1200 is formatted through parserLongNum.
			itl_zan.setChoose(item.liked).setText(item.like_count <= 0 ? itl_zan.getContext().getString(R.string
					.news_comment_zan_text) : NewsCommonUtils.parserLongNum(item.like_count));
			// These tags let the listener map a tap back to this row and comment, because the
			// holder is reused for other rows.
			itl_zan.setTag(R.id.xsb_view_tag_item_position, position);
			itl_zan.setTag(R.id.xsb_view_tag_item, item);
		}
		//看全部评论显示
		NewsCommonUtils.setVisibility(rtv_more, item.isLastOne ? View.VISIBLE : View.GONE);
		NewsCommonUtils.setVisibility(view_line, item.isLastOne ? View.VISIBLE : View.GONE);
	}

	/**
	 * The like view and the more view both forward to the same listener.onClick, which must tell
	 * them apart by the view it receives. A null listener attaches nothing. Returns this for
	 * chaining.
	 */
	public NewsCommentViewHolder setListener(final NewsCommentHeaderViewHolder.CommentActionListener listener)
	{
		if (itl_zan != null && listener != null)
		{
			itl_zan.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onClick(v);
				}
			});
		}
		if (rtv_more != null && listener != null)
		{
			rtv_more.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onClick(v);
				}
			});
		}
		if (listener != null)
		{
			itemView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// Reads the item and position from the long-pressed view's own tags, and calls
					// back only when the item tag is a NewsCommentBean. Returning false leaves the
					// long press unconsumed.
					Object contentObject = v.getTag(R.id.xsb_view_tag_item);
					int position = (int) v.getTag(R.id.xsb_view_tag_item_position);
					if (contentObject instanceof NewsCommentBean)
					{
						listener.onLongClick(v, ((NewsCommentBean) contentObject), position);
					}
					return false;
				}
			});
		}
		return this;
	}
}
