// Stand-in for the Tencent TBS SDK (not served): the file reader view. It opens the types the
// real reader opens and shows the file's name and, for text files, its text (first 64 KB; other
// types show their size).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    private static final List<String> READABLE = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");
    private static final List<String> TEXT = Arrays.asList("txt");
    private static final int MAX_TEXT = 64 * 1024;

    private final ReaderCallback callback;
    private final TextView nameView;
    private final TextView textView;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(18);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(15);
        content.addView(nameView);
        content.addView(textView);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 是否能打开这种文件 */
    public boolean preOpen(String fileType, boolean install) {
        // The install flag is ignored here, so the answer depends only on the READABLE list; in
        // TBS, true lets the reader fetch the plugin it needs for that type.
        return fileType != null && READABLE.contains(fileType.toLowerCase());
    }

    /** bundle 的 filePath 为要打开的文件 */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        nameView.setText(file.getName());
        String name = file.getName();
        String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (TEXT.contains(type)) {
            textView.setText(readText(file));
        } else {
            textView.setText(file.length() + " bytes");
        }
        if (callback != null) callback.onCallBackAction(0, bundle, file.exists());
    }

    public void onStop() {
        textView.setText(null);
    }

    private static String readText(File file) {
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_TEXT)];
        int read = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (read < buffer.length && (n = in.read(buffer, read, buffer.length - read)) > 0) read += n;
        } catch (IOException e) {
            return "";
        }
        return new String(buffer, 0, read, StandardCharsets.UTF_8);
    }
}
