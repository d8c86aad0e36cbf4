package cn.torvavel.news.listen;

public final class R {
	public static final class drawable {
		public static final int layer_list_shadow_rectangle = 2131230894;
		public static final int module_foreground_notification_logo = 2131230935;
		public static final int module_media_side_float_background = 2131230936;
		public static final int module_media_side_float_next = 2131230937;
		public static final int module_media_side_float_play = 2131230938;
	}

	public static final class color {
		public static final int cardBodyColor = 2131099702;
		public static final int cardShadowColor_1 = 2131099703;
		public static final int cardShadowColor_2 = 2131099704;
		public static final int cardShadowColor_3 = 2131099705;
		public static final int cardShadowColor_4 = 2131099706;
		public static final int cardShadowColor_5 = 2131099707;
		public static final int cardShadowColor_6 = 2131099708;
		public static final int cardShadowColor_7 = 2131099709;
		public static final int cardShadowColor_8 = 2131099710;
		public static final int module_foreground_notification_logoBg = 2131099822;
	}

	public static final class bool {
		public static final int show_next_btn = 2131034175;
	}

	public static final class id {
		public static final int content_layout = 2131361966;
		public static final int float_view = 2131362101;
		public static final int iv_close = 2131362259;
		public static final int iv_icon = 2131362265;
		public static final int iv_logo = 2131362269;
		public static final int iv_next = 2131362271;
		public static final int iv_play = 2131362275;
		public static final int module_media_side_float_layout = 2131362392;
		public static final int next_divider = 2131362416;
		public static final int tv_title = 2131362903;
	}

	public static final class layout {
		public static final int module_media_notification_remote_layout = 2131493010;
		public static final int module_media_side_float_layout = 2131493011;
	}

	public static final class dimen {
		public static final int cardPadding = 2131165265;
		public static final int cardRadius = 2131165266;
		public static final int float_view_marginBottom = 2131165324;
		public static final int float_view_width = 2131165325;
		public static final int float_view_width_no_next = 2131165326;
	}

	public static final class string {
		public static final int app_from_title_default = 2131689549;
		public static final int main_activity_path = 2131689731;
		public static final int share_default_summary = 2131689932;
	}

	public static final class mipmap {
		
		public static final int app_logo = 2131558426;
		public static final int ic_launcher = 2131558508;
		public static final int module_media_side_float_close = 2131558562;
		public static final int module_media_side_float_icon = 2131558563;
		public static final int module_media_side_float_icon_buffer = 2131558564;
		public static final int module_media_side_float_next_disable_icon = 2131558565;
		public static final int module_media_side_float_next_icon = 2131558566;
		public static final int module_media_side_float_pause_icon = 2131558567;
		public static final int module_media_side_float_play_icon = 2131558568;
	}

}
