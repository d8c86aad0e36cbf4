/*
 * Builds the submit page's content view and sets up its title bar through reflection. The
 * two-argument constructor sets the activity's content view, preferring a swipe-back wrapper, and
 * passes the view found at containerId to initTitleView. The three-argument one only creates the
 * wrapper, keeps it in the view field and looks for the title inside it. initTitleView takes any
 * view whose class name ends in TitleView and calls its setters by name.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_mine.R;

/**
 * 注解绑定内容视图
 */
public class MineSubmitNewActivity_LayoutAnn
{
	//页面根View
	public View view;
	public MineSubmitNewActivity_LayoutAnn(MineSubmitNewActivity activity)
	{
		this(activity,0);
	}

	public MineSubmitNewActivity_LayoutAnn(MineSubmitNewActivity activity,int containerId)
	{
		// 设置content view
		int layoutId = R.layout.xsb_mine_activity_submit_new;
        // A layout id of 0 falls back to the id the activity reports through layoutId().
        if(layoutId==0){
            layoutId = activity.layoutId();
        }
        // This local variable shadows the field, so after this constructor getView() returns null;
        // only the three-argument constructor stores the view.
        View view = activity.createSwipeBackView(layoutId);
		if(view!=null){
            activity.setContentView(view);
        }else{
            activity.setContentView(layoutId);
        }

		// 查找titleView 并初始化
		View tv = containerId==0?null:activity.findViewById(containerId);
		// The title (report or feedback) is set by the page itself; back icon on the left, the
		// submit text on the right.
		initTitleView( activity, tv, null, 0, R.mipmap.app_navigation_icon_back_dark, null, new int[]{R.string.xsb_mine_submit});
	}

	public MineSubmitNewActivity_LayoutAnn(MineSubmitNewActivity activity,int titleId,ViewGroup viewGroup)
	{
		view = activity.createSwipeBackView(R.layout.xsb_mine_activity_submit_new);
		// 查找titleView 并初始化
		View tv = titleId==0?null:view.findViewById(titleId);
		initTitleView( activity, tv, null, 0, R.mipmap.app_navigation_icon_back_dark, null, new int[]{R.string.xsb_mine_submit});
	}

	/**
	 * With the arguments passed above, titleId is 0, so setTitle(String) receives null. The
	 * positive back icon goes to setLeftOneImge, the null icon array is skipped, and the one-entry
	 * text array sets setRightOneText to the submit string.
	 */
	private void initTitleView(MineSubmitNewActivity activity,View titleView,String title,int titleId,int leftDrawableId,int[] rightDrawableIds,int[] rightTextIds){
		if(titleView == null)return;
		// getDeclaredMethod only sees methods declared by the view's own class, not inherited
		// ones.
		if(!titleView.getClass().getName().endsWith("TitleView"))return;

		activity.setTitleView(titleView);

		try {
			// 设置标题
			if(titleId != 0){
				titleView.getClass().getDeclaredMethod("setTitle",int.class).invoke(titleView,titleId);

			}else{
				titleView.getClass().getDeclaredMethod("setTitle",String.class).invoke(titleView,title);
			}

			// 设置左边的图标
			if(leftDrawableId != 0){
                // A positive id shows that icon, a negative one passes 0 to hide it, and 0 leaves
                // the icon untouched.
                if(leftDrawableId > 0){
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,leftDrawableId);
                }else if(leftDrawableId < 0){ //等于负数则隐藏
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,0);
                }
			}

			// 设置右边的图标
			if(rightDrawableIds != null){

				// Arrays of length 1 or 2 are applied; any other length, including empty, is
				// ignored.
				if(rightDrawableIds.length == 1){
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightDrawableIds[0]);
				}else if(rightDrawableIds.length == 2){
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightDrawableIds[0]);

                    titleView.getClass().getDeclaredMethod("setRightTwoImge",int.class).invoke(titleView,rightDrawableIds[1]);
				}

			}
			// 设置右边的文字
			if(rightTextIds != null){
          
                // An entry of 0 becomes null text; as with icons, only one or two entries are
                // applied.
                if(rightTextIds.length == 1){

                    titleView.getClass().getDeclaredMethod("setRightOneText",String.class)
                            .invoke(titleView,rightTextIds[0]==0?null:activity.getString(rightTextIds[0]));
                }else if(rightTextIds.length == 2){
                    titleView.getClass().getDeclaredMethod("setRightOneText",String.class)
                            .invoke(titleView,rightTextIds[0]==0?null:activity.getString(rightTextIds[0]));

                    titleView.getClass().getDeclaredMethod("setRightTwoText",String.class)
                            .invoke(titleView,rightTextIds[1]==0?null:activity.getString(rightTextIds[1]));
                }
          
			}


		} catch (Exception e1) {
			// Any reflection failure is printed and swallowed, and the setters after the failing
			// one are not called.
			e1.printStackTrace();
		}

	}


    public View getView()
    {
        return view;
    }
}
