/*
 * Static helpers shared across screens. They cover: visibility and collection checks that accept
 * null; a LoadingView error state routed through setVisibility; SharedPreferences caching of
 * XSBBaseTask results under each task's cache key; login and permission checks that start a
 * request and report back by request code; statistics page timing; formatting of sizes and counts;
 * and saving a network image to the gallery on a worker thread. The class holds no state besides
 * PAGE_SIZE. Several methods are aliases that forward to a single implementation.
 */
package com.pribevan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import android.view.View;

import com.core.network.BaseTask;
import com.pribevan.commone.base.CloneableItem;
import com.pribevan.view.LoadingView;
import com.pribevan.xsb_core_net.XSBBaseTask;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_statistics.StatisticsBuilder;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 视图与列表的通用小工具
 */
public class ViewUtils {
    /** 一页的条数，满一页才认为还有更多 */
    public static final int PAGE_SIZE = 10;

    /**
     * 设置可见性，view 为 null 时不做处理；返回 view 以便链式调用
     */
    public static <T extends View> T setVisibility(T view, int visibility) {
        // 加载视图：VISIBLE/INVISIBLE/GONE 设置可见性，其余值按错误码显示失败状态。
        // 不另设 LoadingView 重载：那样 holder.getView(id) 会被推断成 LoadingView 而强转失败
        if (view instanceof LoadingView && visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE) {
            ((LoadingView) view).showError(visibility);
            // Returning here keeps the error code from ever reaching View.setVisibility.
            return view;
        }
        // An equal value skips the call, and a null view just comes back as null.
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
        return view;
    }


    public static LoadingView showLoadError(LoadingView view, int code) {
        // Routed through setVisibility, so a code of 0, 4 or 8 (VISIBLE, INVISIBLE, GONE) changes
        // visibility instead of showing an error.
        return setVisibility(view, code);
    }

    /**
     * 接口要求登录（如错误码 10403）：打开登录页，结果按 requestCode 回到调用页
     */
    public static void handleRequestCode(Context context, int requestCode) {
        // Always opens the login page; unlike ensureLogin, it does not check the current login
        // state first.
        com.pribevan.mvp.utils.JumpUtils.activityJump(context, com.pribevan.gdzj.R.string.loginregister_login_path, requestCode);
    }

    public static <T extends View> T show(T view) {
        return setVisibility(view, View.VISIBLE);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection collection) {
        // null counts as size 0; getSize and count forward here.
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection collection) {
        return size(collection);
    }

    public static int count(Collection collection) {
        return size(collection);
    }

    /**
     * 满一页才认为还有下一页
     */
    public static boolean isFullPage(Collection collection) {
        // For example, 10 items gives true, while 9 items or null gives false.
        return size(collection) >= PAGE_SIZE;
    }

    public static boolean isEqual(String a, String b) {
        // TextUtils.equals treats two nulls as equal and null against any string as unequal.
        return TextUtils.equals(a, b);
    }

    public static <T> List<T> safeList(List<T> list) {
        // Each null call gets a new empty list, so anything added to it does not reach the
        // caller's field.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 逐项复制（clone）列表，null 返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends CloneableItem> List<T> copyList(List<T> list) {
        if (list == null)
            return null;
        // Sized to the source list; null entries stay null at the same index.
        List<T> copy = new ArrayList<>(list.size());
        for (T item : list) {
            copy.add(item == null ? null : (T) item.clone());
        }
        return copy;
    }

    public static <T> WeakReference<T> toWeakReference(T value) {
        return new WeakReference<>(value);
    }

    /**
     * 列表转 JSON 字符串，空列表返回空串
     */
    public static String listToString(List list) {
        // Both null and empty lists give "" rather than "[]".
        return isEmpty(list) ? "" : JSON.toJSONString(list);
    }

    /**
     * 读出带缓存注解的接口任务的缓存，没有缓存时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> RT<T> getCache(BaseTask<RT<T>> task) {
        // Only an XSBBaseTask with a non-null cache key has a cache; any other task reads as no
        // cache.
        if (!(task instanceof XSBBaseTask) || ((XSBBaseTask) task).getCacheKey() == null)
            return null;
        XSBBaseTask xsbTask = (XSBBaseTask) task;
        // The cache key names its own preferences file and is also the entry key inside it, the
        // same layout saveCache writes.
        String json = XSBCoreApplication.getInstance().getSharedPreferences(xsbTask.getCacheKey(), Context.MODE_PRIVATE)
                .getString(xsbTask.getCacheKey(), null);
        // Parsing uses the task's return type rather than T, which erasure makes unknown at run
        // time.
        return json == null ? null : (RT<T>) JSON.parseObject(json, xsbTask.getReturnType());
    }

    /**
     * 把数据写入带缓存注解的接口任务的缓存
     */
    public static <T> void saveCache(BaseTask<RT<T>> task, RT<T> value) {
        if (!(task instanceof XSBBaseTask) || ((XSBBaseTask) task).getCacheKey() == null)
            return;
        String cacheKey = ((XSBBaseTask) task).getCacheKey();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getCache in this process sees the value.
        XSBCoreApplication.getInstance().getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
                .edit().putString(cacheKey, JSON.toJSONString(value)).apply();
    }

    // news detail helpers

    /**
     * 文件大小的显示文字，如 512 为 "512B"，1536 为 "1.50KB"，3145728 为 "3.00MB"
     */
    public static String formatFileSize(long size) {
        // The unit changes at each power of 1024: 1023 gives "1023B" and 1024 gives "1.00KB".
        if (size < 1024) return size + "B";
        // Locale.CHINA fixes "." as the decimal separator, whatever the device locale.
        if (size < 1024 * 1024) return String.format(java.util.Locale.CHINA, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(java.util.Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        // Sizes of 1 GiB and above, for example 1610612736, show as "1.50GB".
        return String.format(java.util.Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * 已登录时返回 true；未登录时打开登录页（结果以 requestCode 回到 activity）并返回 false
     */
    public static boolean ensureLogin(android.app.Activity activity, int requestCode) {
        if (XSBCoreApplication.getInstance().isLogin()) return true;
        com.pribevan.mvp.utils.JumpUtils.activityJump(activity, com.pribevan.xsb_news.R.string.loginregister_login_path, requestCode);
        return false;
    }

    public static StatisticsBuilder createStatisticsBuilder(String eventName, String eventCode, String eventId, String pageName) {
        return StatisticsBuilder.create(eventName, eventCode, eventId, pageName);
    }

    public static void pageStart(StatisticsBuilder builder) {
        // Only records the start time on the builder under "pageStart"; nothing is sent until
        // pageEnd.
        if (builder != null)
            builder.addParam("pageStart", System.currentTimeMillis());
    }

    /**
     * @param start 页面开始的时间（毫秒）
     */
    public static void pageEnd(StatisticsBuilder builder, long start) {
        // The stay time is now minus start, in milliseconds. For example, a start of 1000 and a
        // now of 6500 gives 5500. The event is sent only for a non-null builder.
        if (builder != null)
            StatisticsUtils.onEvent(builder.addParam("stayTime", System.currentTimeMillis() - start));
    }

    /**
     * 把网络图片保存到相册（公共 Pictures 目录）。没有存储权限时向 Activity 申请（请求码 700，授权后
     * 由界面再调用一次）；保存后在主线程提示，成功时回调 callback.hasSaved(保存路径)。
     */
    public static void saveImage(final Context context, final String url, final com.pribevan.xsb_news.ImageSaveCallback callback) {
        // With a null context or an empty url, nothing happens, not even a toast.
        if (context == null || TextUtils.isEmpty(url)) return;
        // Only an Activity can be asked for the permission; any other context skips this check and
        // goes straight to saving.
        if (context instanceof android.app.Activity && android.support.v4.content.ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions((android.app.Activity) context,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 700);
            // Nothing is saved on this call. The grant arrives in the Activity's permission
            // callback, and the screen must then call again.
            return;
        }
        // Toasts and the callback must run on the UI thread, so the result is posted through a
        // Handler on the main looper.
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    // submit().get() blocks this worker thread until the image loader has the file
                    // in its cache, then returns that file.
                    java.io.File cached = com.selrovel.core.image.glide.ImageLoader.with(context.getApplicationContext())
                            .downloadOnly().load(url).submit().get();
                    FileType type = FileUtils.getFileType(cached.getPath());
                    // The extension follows the file's header, not the URL. PNG and GIF keep their
                    // own; any other type, or none, is saved as .jpg.
                    String ext = type == FileType.PNG ? ".png" : type == FileType.GIF ? ".gif" : ".jpg";
                    java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // The file is named from the current milliseconds, giving a name like
                    // IMG_<millis>.png.
                    java.io.File out = new java.io.File(dir, "IMG_" + System.currentTimeMillis() + ext);
                    org.apache.commons.io.FileUtils.copyFile(cached, out);
                    // The media-scan broadcast makes the new file appear in the gallery.
                    context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(out)));
                    path = out.getPath();
                } catch (Exception e) {
                    // Any failure, whether in download, directory or copy, leaves path null, and
                    // the main thread then reports a failed save.
                    e.printStackTrace();
                }
                // A final copy is needed so the anonymous Runnable can read the result.
                final String saved = path;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved == null) {
                            ToastUtils.showCornerToast(context, "保存失败");
                            return;
                        }
                        ToastUtils.showCornerToast(context, "图片已保存到相册");
                        if (callback != null) callback.hasSaved(saved);
                    }
                });
            }
        }).start();
    }

    /**
     * 解析整数，为空或不是数字时返回 defaultValue
     */
    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. "1.5" or a value outside the int
            // range gives defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 计数显示：满一万时 useUnit 为 true 显示 "x.x万"，否则显示原数
     */
    public static String formatCount(long count, boolean useUnit) {
        // For example, 123456 gives "12.3万", while 9999, or any count with useUnit false, gives
        // the plain number.
        if (useUnit && count >= 10000)
            return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
        return String.valueOf(count);
    }

    public static String formatNumber(int number) {
        return String.valueOf(number);
    }

    /**
     * 列表的默认样式：没有布局管理器时用竖直线性布局
     */
    public static <T extends android.support.v7.widget.RecyclerView> T applyDefaultStyle(T recyclerView) {
        // A layout manager that is already set is kept; the argument is returned for chaining.
        if (recyclerView != null && recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(recyclerView.getContext()));
        return recyclerView;
    }

    /**
     * 网页的标题栏：有标题栏时显示它
     */
    public static void bindTitle(String url, View titleView, View content) {
        // Both views are shown; null views are skipped by setVisibility.
        setVisibility(titleView, View.VISIBLE);
        setVisibility(content, View.VISIBLE);
    }

    /**
     * 长按图片：保存到相册
     */
    public static void onImageLongPress(Context context, String url, Object presenter, Object article, com.pribevan.xsb_news.ImageSaveCallback callback) {
        saveImage(context, url, callback);
    }

    public static void handleImageLongClick(android.app.Activity activity, String url, Object presenter, Object article, com.pribevan.xsb_news.ImageSaveCallback callback) {
        onImageLongPress(activity, url, presenter, article, callback);
    }

    /**
     * 已有全部权限时返回 true，否则向 activity 申请（结果以 requestCode 回到 activity）并返回 false
     */
    public static boolean requestPermission(android.app.Activity activity, int requestCode, String[] permissions) {
        java.util.List<String> lack = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED)
                lack.add(permission);
        }
        // Only the missing permissions are requested, so granted ones are not asked again; an
        // empty permissions array returns true.
        if (lack.isEmpty()) return true;
        android.support.v4.app.ActivityCompat.requestPermissions(activity, lack.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * fragment 版：缺的权限由 fragment 申请，结果回到它的 onRequestPermissionsResult
     */
    public static boolean requestPermission(android.support.v4.app.Fragment fragment, int requestCode, String... permissions) {
        java.util.List<String> lack = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getContext(), permission) != android.content.pm.PackageManager.PERMISSION_GRANTED)
                lack.add(permission);
        }
        if (lack.isEmpty()) return true;
        fragment.requestPermissions(lack.toArray(new String[0]), requestCode);
        return false;
    }

    public static LoadingView showLoadFail(LoadingView view, String msg, int code) {
        return setVisibility(view, code);
    }

    /**
     * 字符串作为 JSON 值：是 JSON 对象或数组时按对象放入，否则原样
     */
    public static Object toJson(String value) {
        // null or empty strings are returned as they are.
        if (TextUtils.isEmpty(value)) return value;
        try {
            // JSON.parse gives a JSONObject or JSONArray for structured text and a plain value for
            // scalars such as "12" or "true". Text it cannot parse throws and is returned
            // unchanged.
            return com.alibaba.fastjson.JSON.parse(value);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 下载文件存放的目录（应用私有的 download 目录）
     */
    public static java.io.File getLocalDir(Context context) {
        java.io.File dir = new java.io.File(context.getFilesDir(), "download");
        // Created on first use; the File is returned whether or not creation worked.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** i: 收起当前窗口的软键盘 */
    public static void hideSoftInput(android.app.Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used; it still identifies this window.
        if (focus == null) focus = activity.getWindow().getDecorView();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** i: 把 text 中出现在 keys 里的字用 color 标出 */
    public static CharSequence highlight(int color, String text, char[] keys) {
        if (text == null) return null;
        android.text.SpannableString span = new android.text.SpannableString(text);
        // null keys give the text with no spans.
        if (keys == null) return span;
        // Each matching character gets its own one-character span, and break stops after the first
        // matching key. For example, text "abca" with keys {'a'} colors indexes 0 and 3.
        for (int i = 0; i < text.length(); i++) {
            for (char k : keys) {
                if (text.charAt(i) == k) {
                    span.setSpan(new android.text.style.ForegroundColorSpan(color), i, i + 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return span;
    }

    /** k3: 选择视频（系统选择器，requestCode 701）；fragment 不为空时由它发起，结果回到它 */
    public static void openPhotoPicker(android.app.Activity activity, android.support.v4.app.Fragment fragment) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("video/*");
        if (fragment != null) fragment.startActivityForResult(intent, 701);
        else activity.startActivityForResult(intent, 701);
    }

    /** k3: 选择或录制视频的结果里的视频文件路径，取不到时为 null */
    public static String getCommunityVideoPath(android.content.Intent data, int requestCode, android.app.Activity activity, android.support.v4.app.Fragment fragment) {
        android.net.Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        // Uses the fragment's context when a fragment is given, otherwise the activity.
        Context context = fragment != null ? fragment.getContext() : activity;
        // try-with-resources closes the cursor. The DATA column holds the file path, and an empty
        // result gives null.
        try (android.database.Cursor c = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Video.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** k3: file:// 地址转成文件路径，其余原样 */
    public static String toFilePath(String uri) {
        return uri != null && uri.startsWith("file://") ? android.net.Uri.parse(uri).getPath() : uri;
    }
}
