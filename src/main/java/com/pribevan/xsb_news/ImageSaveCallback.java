package com.pribevan.xsb_news;

/**
 * 图片保存完成的回调
 */
public interface ImageSaveCallback {
    /**
     * @param path 保存后的文件路径
     */
    void hasSaved(String path);
}
