/*
 * Binds three Appendix rows through the attachment adapter without a RecyclerView and checks each
 * row's name, size label and type icon. The cases cover a lower-case type, an upper-case type and
 * a null type, with sizes in bytes, kilobytes and megabytes.
 */
package com.pribevan.xsb_news.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.Appendix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attachment rows under an article: name, size and an icon by file type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailAppendixTest {

    private static Appendix appendix(String name, String type, long size) {
        Appendix appendix = new Appendix();
        appendix.name = name;
        appendix.file_type = type;
        appendix.size = size;
        return appendix;
    }

    @Test
    public void rowsShowNameSizeAndTheIconOfTheirType() {
        List<Appendix> files = new ArrayList<>();
        files.add(appendix("plan.pdf", "pdf", 1536));
        files.add(appendix("photo.JPG", "JPG", 512));
        files.add(appendix("notes", null, 3145728));
        NewsDetailAppendixAdapter adapter = new NewsDetailAppendixAdapter(R.layout.news_detail_item_appendix);
        adapter.setData(files);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Upper-case JPG must still pick the picture icon, and a null type falls back to the
        // unknown icon.
        int[] icons = {R.mipmap.newsdetailspage_accessory_pdf_icon, R.mipmap.newsdetailspage_accessory_pic_icon,
                R.mipmap.newsdetailspage_accessory_unknown_icon};
        // Each unit above bytes divides by 1024 and shows two decimals: 1536 / 1024 = 1.50KB, 512
        // stays 512B, and 3145728 / 1048576 = 3.00MB.
        String[] sizes = {"文件大小：1.50KB", "文件大小：512B", "文件大小：3.00MB"};
        for (int i = 0; i < files.size(); i++) {
            // A fresh holder for each row keeps every check independent of what the previous bind
            // set.
            BaseRecycleViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(files.get(i).name, ((TextView) holder.getView(R.id.rtv_title)).getText().toString());
            assertEquals(sizes[i], ((TextView) holder.getView(R.id.rtv_fileMsg)).getText().toString());
            ImageView icon = holder.getView(R.id.civ_fileImg);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
