/*
 * Shared helpers for news screens: thread-aware view visibility, compact Chinese formatting of
 * counts, times and durations, reading video size from a url, and navigation to the video preview,
 * login and news detail screens. The preview overloads all end in one method. It attaches a
 * NewsBean, cover url and flags to an Intent and starts it with a shared-element transition,
 * either plainly or for a result. getNewsJump packs a NewsBean into a Bundle and, for list_type
 * 108, rewrites its url path through getVrPath. The time formatters share static SimpleDateFormat
 * instances declared mid-class.
 */
package com.pribevan.xsb_news_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class NewsCommonUtils {

    public static <V> WeakReference<V> getWeakReference(V res) {
        return new WeakReference<>(res);
    }

    public static <T extends View> T setVisibility(final T view, final int visibility) {
        if (view == null) {
            return null;
        }
        // On the main thread the change happens at once, and only when it differs. From other
        // threads it is posted to the view's queue, so the returned view may not show the new
        // visibility yet.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getVisibility() != visibility) {
                        view.setVisibility(visibility);
                    }
                }
            });
        }
        return view;
    }

    /**
     * 判断集合是否为空
     */
    public static boolean isListEmpty(Collection source) {
        return source == null || source.size() == 0;
    }

    /**
     * 大于等于一万时,在转换结果后加"+"
     */
    public static String parserLongNumGenera(long num) {
        // Values of 10000 and more get a "+" after the compact form, e.g. 25000 becomes "2.5万+";
        // smaller and negative values stay plain digits.
        if (num < 10000) {
            return String.valueOf(num);
        }
        return parserLongNum(num) + "+";
    }

    /**
     * 数字转换成多少万或多少亿
     */
    public static String parserLongNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        String numStr;
        // Up to 100000 one decimal is kept: 15300 gives 1.53, cut to "1.5万", and 30000 gives "3万".
        // From 100001 to 99999999 the whole number of 万 is used, so 123456 becomes "12万".
        if (num <= 100000) {
            if (num % 10000 == 0) {
                numStr = String.format(Locale.CHINA, "%d万", num / 10000);
            } else {
                float r = 10000f;
                numStr = String.format(Locale.CHINA, "%s万", getNum(num, r));
            }
        } else if (num < 100000000) {
            numStr = String.format(Locale.CHINA, "%d万", num / 10000);
        } else if (num <= 1000000000) {
            if (num % 100000000 == 0) {
                numStr = String.format(Locale.CHINA, "%d亿", num / 100000000);
            } else {
                float r = 100000000f;
                numStr = String.format(Locale.CHINA, "%s亿", getNum(num, r));
            }
        } else {
            numStr = String.format(Locale.CHINA, "%d亿", num / 100000000);
        }
        return numStr;
    }

    /**
     * 相除后截取到小数点后一位
     * numerator 分子 denominator分母
     */
    public static String getNum(float numerator, float denominator) {
        // The long arguments passed from parserLongNum arrive here widened to float.
        float number = numerator / denominator;
        String checkNumber = String.valueOf(number);
        if (checkNumber.contains(".")) {
            // Keeps one digit after the point by cutting, not rounding: 1.9999 becomes "1.9", and
            // a whole result such as 2.0 stays "2.0".
            checkNumber = checkNumber.substring(0, checkNumber.indexOf(".") + 2);
        }
        return checkNumber;
    }

    /**
     * 时间美化
     */
    public static String displayTimeByMS(long ms) {
        // A time of 0 is treated as no time and gives null.
        if (ms == 0) {
            return null;
        }
        long now = new Date().getTime();
        long difTimeMS = now - ms;
        // Today's day of year and year are read first, because setTimeInMillis then reuses the
        // same Calendar for ms.
        Calendar calendar = Calendar.getInstance();
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(ms);
        int msYear = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);//当年的第几天
        // A time up to one minute ago shows "刚刚", and so does any future time, since the
        // difference is then negative.
        if (difTimeMS <= 1000L * 60) {
            return "刚刚";
        } else if ((difTimeMS <= 1000L * 60 * 60)) {
            // The minute count comes from long division, so 150 seconds ago shows "2分钟前".
            return String.format(Locale.CHINA, "%d分钟前", Math.round(difTimeMS / (1000L * 60)));
        } else if (nowDayOfYear == dayOfYear && nowYear == msYear) {
            //当天,显示时间
            return String.format("今天 %s", simpleDateFormat_HHmm.format(ms));
        } else if (nowDayOfYear - dayOfYear == 1 && nowYear == msYear) {
            //前一天
            return String.format("昨天 %s", simpleDateFormat_HHmm.format(ms));
        } else if (nowYear == msYear) {
            //相同年
            return simpleDateFormat.format(ms);
        } else {
            // Other years show only the date. 31 December seen on 1 January also lands here,
            // because "昨天" requires the same year.
            return simpleDateFormat_ymd.format(ms);
        }
    }

    public static final SimpleDateFormat simpleDateFormat_HHmm = new SimpleDateFormat("H:mm", Locale.CHINA);
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat
            ("M月d日 H:mm", Locale.CHINA);
    public static final SimpleDateFormat simpleDateFormat_ymd = new SimpleDateFormat
            ("y年M月d日", Locale.CHINA);
    public static final SimpleDateFormat simpleDateFormat_ymdHHmmSS = new SimpleDateFormat
            ("y-M-d H:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat simpleDateFormat_HHmmSS = new SimpleDateFormat("H:mm:ss", Locale.CHINA);

    /**
     * 获取时间 年月日
     */
    public static String displayTimeByMS_YMD(long ms) {
        return simpleDateFormat_ymd.format(ms);
    }

    /**
     * 获取时间 年月日 时分秒
     */
    public static String displayTimeByMS_YMDHHMMSS(long ms) {
        return simpleDateFormat_ymdHHmmSS.format(ms);
    }

    /**
     * Splits millis into whole hours, minutes and seconds, padding each below 10: 3725000 ms gives
     * "01:02:05". Hours are not capped, so 100 hours shows "100:00:00", and zero or negative input
     * shows "00:00:00".
     */
    public static String millisToStringShort(long millis) {
        if (millis <= 0) {
            return "00:00:00";
        } else {
            long mss = millis / 1000;
            long hours = mss / 3600;
            long minutes = (mss - hours * 3600) / 60;
            long seconds = (mss - hours * 3600 - minutes * 60);
            StringBuilder sb = new StringBuilder();
            sb.append(hours < 10 ? "0" + hours : hours).append(":").append(minutes < 10 ? "0" + minutes : minutes).append(":")
                    .append(seconds < 10 ? "0" + seconds : seconds);
            return sb.toString();
        }
    }

    /**
     * 将秒数转换为 分:秒 字符串
     */
    public static String getStringForTime(long second) {
        String timeStr;
        // Under a minute the result is "00:" plus two-digit seconds, so 7 gives "00:07". Above
        // that, minutes are not wrapped into hours, so 3725 gives "62:05".
        if (second < 60) {
            String secondStr = second < 10 ? "0" + second : String.valueOf(second);
            timeStr = "00:" + secondStr;
        } else {
            int minute = (int) (second / 60);
            second = second - minute * 60;
            timeStr = String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
        return timeStr;
    }

    /**
     * 判断是否为地方号
     */
    public static boolean isDiFangHao(NewsBean newsBean) {
        // newsBean must not be null; a null or empty category_code gives false.
        return !TextUtils.isEmpty(newsBean.category_code) && newsBean.category_code.startsWith("difanghao");
    }

    public static final String COMMUNITY_VIDEO_URI_KEY = "COMMUNITY_VIDEO_URI_KEY";
    //视频预览界面，只显示左侧按钮（预览按钮）
    public static final String COMMUNITY_VIDEO_URI_SHOW_LEFT_KEY = "COMMUNITY_VIDEO_URI_SHOW_LEFT_KEY";
    //视频预览界面，只显示右侧按钮（头像+昵称）
    public static final String COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY = "COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY";

    //视频预览界面，只显示封面
    public static final String COMMUNITY_VIDEO_COVER_URI_KEY = "COMMUNITY_VIDEO_COVER_URI_KEY";
    public static final String TO_PreviewVideoActivityNewsBeanKey = "toPreviewVideoActivityNewsBeanKey";


    public static final String vrKey = "vr";

    /**
     * 从视频地址的fsize参数获取视频文件大小
     * 获取到的数据单位是字节
     */
    public static long getVideoSizeBytes(String videoUrl) {
        // Returns 0 for an empty url, a missing fsize parameter or a value that does not parse as
        // a long; fsize=2048 gives 2048.
        if (TextUtils.isEmpty(videoUrl)) {
            return 0;
        }
        Uri videoUri = Uri.parse(videoUrl);
        String sizeString = videoUri.getQueryParameter("fsize");
        if (TextUtils.isEmpty(sizeString)) {
            return 0;
        } else {
            long size = 0;
            try {
                size = Long.parseLong(sizeString);
            } catch (Exception ignored) {
            }
            return size;
        }
    }

    public static void toPreviewVideoActivity(Object activityOrFragmet, String path, View filter, NewsBean newsBean) {
        toPreviewVideoActivity(activityOrFragmet, path, filter, newsBean, null);
    }

    public static void toPreviewVideoActivity(Object activityOrFragmet, String path, View filter, String coverUrl) {
        toPreviewVideoActivity(activityOrFragmet, path, filter, null, coverUrl);
    }

    public static void toPreviewVideoActivity(Object activityOrFragmet, String path, View filter, String coverUrl, int showRight) {
        // showRight is passed as showLeft too, so any value other than -1 starts the preview for a
        // result, with that value as request code.
        toPreviewVideoActivity(activityOrFragmet, path, filter, null, coverUrl, showRight, showRight);
    }

    public static void toPreviewVideoActivity(Object activityOrFragmet, String path, View filter, NewsBean newsBean, String coverUrl) {
        // -1 for both flags means a plain start and a show-right extra of -1.
        toPreviewVideoActivity(activityOrFragmet, path, filter, newsBean, coverUrl, -1, -1);
    }

    public static void toPreviewVideoActivity(Object activityOrFragmet, String path, View filter, NewsBean newsBean, String coverUrl, int showLeft, int showRight) {
        // filter must be non-null and its context must be an Activity, because that context is
        // cast for the shared-element transition named by the share_photo string.
        Context context = filter.getContext();
        Intent intent = JumpUtils.queryIntent(context, path);
        // When JumpUtils finds no intent for path, nothing starts.
        if (intent != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (Activity) filter.getContext(),
                    filter,
                    filter.getResources().getString(R.string.share_photo));
            if (newsBean != null) {
                intent.putExtra(TO_PreviewVideoActivityNewsBeanKey, newsBean);
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                intent.putExtra(COMMUNITY_VIDEO_URI_KEY, coverUrl);
            }
            intent.putExtra(COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY, showRight);
            //showLeft为-1时普通跳转，否则作为requestCode跳转
            if (showLeft == -1) {
                // Only a Fragment or Activity caller starts anything; any other object is ignored.
                // Fragment calls always pass the transition bundle, while Activity calls use it
                // only from API 16 on.
                if (activityOrFragmet instanceof Fragment) {
                    ((Fragment) activityOrFragmet).startActivity(intent, options.toBundle());
                } else if (activityOrFragmet instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((Activity) activityOrFragmet).startActivity(intent, options.toBundle());
                    } else {
                        ((Activity) activityOrFragmet).startActivity(intent);
                    }
                }
            } else {
                if (activityOrFragmet instanceof Fragment) {
                    ((Fragment) activityOrFragmet).startActivityForResult(intent, showLeft, options.toBundle());
                } else if (activityOrFragmet instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((Activity) activityOrFragmet).startActivityForResult(intent, showLeft, options.toBundle());
                    } else {
                        ((Activity) activityOrFragmet).startActivityForResult(intent, showLeft);
                    }
                }

            }
        }
    }

    public static boolean checkLogin(Context context, int requestCode) {
        // Returns the current login state. When logged out, it also opens the login path with
        // requestCode, so the caller gets false while the login screen opens.
        boolean checkLogin = XSBCoreApplication.getInstance().isLogin();
        if (!checkLogin){
            JumpUtils.activityJump(context, R.string.loginregister_login_path, requestCode);
        }
        return checkLogin;
    }

    /**
     * 获取跳转新闻所需的Bundle和path
     */
    public static Pair<Bundle, String> getNewsJump(NewsBean newsBean) {
        // path stays the bean's url unless the list_type 108 rewrite applies, and a null url
        // leaves path null. The Bundle carries the whole bean under "news_bean".
        String path = newsBean.url;
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_bean", newsBean);
        if (!TextUtils.isEmpty(newsBean.url)) {
            Uri uri = Uri.parse(newsBean.url);
            if (newsBean.list_type == 108) {
                path = getVrPath(uri, newsBean);
            }
        }
        return new Pair<>(bundle, path);
    }

    public static String getVrPath(Uri uri, NewsBean newsBean) {
        // String.replace swaps every occurrence of the url's path in the full url for the resource
        // path, keeping scheme, host and query; an empty path gives "".
        String dailyNewsVrDetail = XSBCoreApplication.getInstance().getString(R.string.news_type_NewsDetailVerticalVideoViewPagerActivity_Path);
        //替换路径
        String newPath = uri.getPath();
        if (!TextUtils.isEmpty(newPath)) {
            return newsBean.url.replace(newPath, dailyNewsVrDetail);
        } else {
            return "";
        }
    }
}
