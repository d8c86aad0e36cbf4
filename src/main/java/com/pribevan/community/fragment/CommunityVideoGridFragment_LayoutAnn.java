/*
 * Attaches the community video grid layout to a CommunityVideoGridFragment and can hook up a title
 * bar. The two-argument constructor calls setContentView on the fragment. The container
 * constructor inflates the layout without attaching it and keeps the root for getView. In both, a
 * nonzero layoutId is looked up as the title view and given to initTitleView, which sets it up
 * through reflection.
 */
package com.pribevan.community.fragment;

import android.view.View;
import android.view.ViewGroup;

public class CommunityVideoGridFragment_LayoutAnn {

	/**
	 * Set only by the container constructor; it stays null after the other two.
	 */
	public View view;

	public CommunityVideoGridFragment_LayoutAnn(CommunityVideoGridFragment mainFragment) {
		this(mainFragment, 0);
	}

	public CommunityVideoGridFragment_LayoutAnn(CommunityVideoGridFragment mainFragment, int layoutId) {
		int contentLayoutId = com.pribevan.xsb_news.R.layout.news_fragment_community_video_grid;
		// contentLayoutId is a fixed resource id, so the layoutId() fallback is used only if that
		// id were 0.
		mainFragment.setContentView(contentLayoutId == 0 ? mainFragment.layoutId() : contentLayoutId);
		View titleLayout = null;
		if (layoutId != 0)
			titleLayout = mainFragment.findViewById(layoutId);
		// With a null title, zero ids and null arrays, this only calls setTitleView and then
		// setTitle(String) with null; the later branches are skipped.
		initTitleView(mainFragment, titleLayout, null, 0, 0, null, null);
	}

	public CommunityVideoGridFragment_LayoutAnn(CommunityVideoGridFragment mainFragment, int layoutId, ViewGroup container) {
		view = mainFragment.getLayoutInflater().inflate(com.pribevan.xsb_news.R.layout.news_fragment_community_video_grid, container, false);
		View titleLayout = null;
		if (layoutId != 0)
			titleLayout = view.findViewById(layoutId);
		initTitleView(mainFragment, titleLayout, null, 0, 0, null, null);
	}


	private void initTitleView(CommunityVideoGridFragment mainFragment, View layoutId, String title, int titleId, int leftResId, int[] rightResId, int[] rightTextResId) {
		if (layoutId != null) {
			// Only views whose runtime class name ends in "TitleView" are used; any other view
			// leaves the fragment's title view unset.
			if (!layoutId.getClass().getName().endsWith("TitleView"))
				return;
			mainFragment.setTitleView(layoutId);
			try {
				if (titleId != 0)//标题资源ID
				{
					// getDeclaredMethod finds only methods declared on the view's exact class, not
					// inherited ones; a missing one throws into the catch below.
					layoutId.getClass().getDeclaredMethod("setTitle", Integer.TYPE).invoke(layoutId, titleId);
				} else//标题
				{
					layoutId.getClass().getDeclaredMethod("setTitle", String.class).invoke(layoutId, title);
				}
				if (leftResId != 0) {
					// A positive id sets the image; a negative one passes 0 instead.
					if (leftResId > 0) {
						layoutId.getClass().getDeclaredMethod("setLeftOneImge", Integer.TYPE).invoke(layoutId, leftResId);
					} else if (leftResId < 0)//隐藏
					{
						layoutId.getClass().getDeclaredMethod("setLeftOneImge", Integer.TYPE).invoke(layoutId, 0);
					}
				}
				if (rightResId != null) {
					// Only arrays of length 1 or 2 are applied; any other length is ignored.
					if (rightResId.length == 1) {
						layoutId.getClass().getDeclaredMethod("setRightOneImge", Integer.TYPE).invoke(layoutId, rightResId[0]);
					} else if (rightResId.length == 2) {
						layoutId.getClass().getDeclaredMethod("setRightOneImge", Integer.TYPE).invoke(layoutId, rightResId[0]);
						layoutId.getClass().getDeclaredMethod("setRightTwoImge", Integer.TYPE).invoke(layoutId, rightResId[1]);
					}
				}
				if (rightTextResId != null) {
					if (rightTextResId.length == 1) {
						// An entry of 0 passes null instead of a resolved string.
						layoutId.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(layoutId, rightTextResId[0] != 0 ? mainFragment.getString(rightTextResId[0]) : null);
					} else if (rightTextResId.length == 2) {
						layoutId.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(layoutId, rightTextResId[0] != 0 ? mainFragment.getString(rightTextResId[0]) : null);
						layoutId.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(layoutId, rightTextResId[1] != 0 ? mainFragment.getString(rightTextResId[1]) : null);
					}
				}
			} catch (Exception e) {
				// Any reflection failure is printed and swallowed, so the setters after the
				// failing call are skipped.
				e.printStackTrace();
			}
		}
	}

	public View getView() {
		return view;
	}
}
