/*
 * Lists a news article's attachments, showing each one's name, formatted size and an icon picked
 * from its file extension. Tapping a row packs the Appendix into a Bundle under appendixKey and
 * opens the preview activity through JumpUtils. showFileImg and isImage are static, so other
 * screens can reuse the extension-to-icon mapping without an adapter instance.
 */
package com.pribevan.xsb_news.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.Appendix;

/**
 * 新闻详情，附件列表适配器
 */

public class NewsDetailAppendixAdapter extends BaseRecyclerAdapter<Appendix, BaseRecycleViewHolder>
{
    /**
     * Bundle key under which the tapped Appendix is passed to the preview screen; whatever reads
     * the Bundle must use this same key.
     */
    public static final String appendixKey = "appendixKey";

    public NewsDetailAppendixAdapter(int layoutId)
    {
        super(layoutId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, final Appendix appendix, int position)
    {

        holder.setText(R.id.rtv_title, appendix.name);
        // The label is prefixed in code, so the size text is always "文件大小：" followed by the
        // formatted size.
        holder.setText(R.id.rtv_fileMsg, "文件大小：" + ViewUtils.formatFileSize(appendix.size));

        // The icon depends only on file_type, not on the name, so a file named "a.pdf" with type
        // "doc" gets the Word icon.
        showFileImg((ImageView) holder.getView(R.id.civ_fileImg),appendix.file_type);

        holder.getView(R.id.ll_appendix).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                //跳转到附件预览页面
                Bundle bundle = new Bundle();
                // putParcelable requires Appendix to be Parcelable; the object crosses to the next
                // activity inside the Bundle.
                bundle.putParcelable(appendixKey, appendix);
                JumpUtils.activityJump(v.getContext(), R.string.news_NewsPreviewFileActivity, bundle);
            }
        });
    }

    /**
     * Sets img to an icon for file_type by testing extension groups in order and keeping the first
     * match. For example "PDF" matches the pdf branch case-insensitively, while "abc" or null
     * matches nothing and keeps the unknown icon.
     */
    public static void showFileImg(ImageView img, String file_type)
    {
        // Default icon; it stays when no branch below matches, including when file_type is null,
        // because equalsIgnoreCase and equals return false for null.
        int resource = R.mipmap.newsdetailspage_accessory_unknown_icon;
        if ("doc".equalsIgnoreCase(file_type) || "docx".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_word_icon;
        } else if ("xsl".equalsIgnoreCase(file_type) || "xls".equalsIgnoreCase(file_type)
                   || "xlsx".equalsIgnoreCase(file_type) || "xsn".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_excel_icon;
        } else if ("ppt".equalsIgnoreCase(file_type) || "pptx".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_ppt_icon;
        } else if ("pdf".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_pdf_icon;
        } else if ("txt".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_txt_icon;
        } else if ("zip".equalsIgnoreCase(file_type) || "rar".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_zip_icon;
        } else if (isImage(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_pic_icon;
        } else if ("mp3".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_audio_icon;
        } else if ("mp4".equalsIgnoreCase(file_type) || "flv".equals(file_type) || "3gp".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_video_icon;
        } else if ("shtm".equalsIgnoreCase(file_type) || "shtml".equalsIgnoreCase(file_type) || "html".equalsIgnoreCase(file_type) || "htm".equalsIgnoreCase(file_type)
                   || "js".equalsIgnoreCase(file_type) || "css".equalsIgnoreCase(file_type) || "xml".equalsIgnoreCase(file_type))
        {
            resource = R.mipmap.newsdetailspage_accessory_html_icon;
        }
        // The icon is set once after all checks, so every input, matched or not, ends with some
        // drawable on the view.
        img.setImageResource(resource);

    }

    /**
     * Returns true for the listed image extensions such as "jpg", "png" or "gif"; null or any
     * other string gives false.
     */
    public static boolean isImage(String file_type)
    {
        return "webp".equalsIgnoreCase(file_type) || "jpg".equalsIgnoreCase(file_type) || "jpeg".equalsIgnoreCase(file_type) || "jpe".equalsIgnoreCase(file_type)
               || "png".equalsIgnoreCase(file_type) || "ico".equals(file_type) || "gif".equalsIgnoreCase(file_type)
               || "bmp".equalsIgnoreCase(file_type);
    }

}
