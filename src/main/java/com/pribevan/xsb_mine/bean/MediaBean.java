/*
 * Describes one picked local file as an image or a video, with a duration for videos. Because it
 * is Serializable, it can be put into an Intent or Bundle.
 */
package com.pribevan.xsb_mine.bean;

import java.io.Serializable;
import java.net.URLConnection;

/**
 * 选中的一个本地媒体文件（图片或视频）
 */
public class MediaBean implements Serializable {
    public enum Type {Image, Video}

    private String file;
    private Type type;
    /** 视频时长（毫秒），图片为 0 */
    private long duration;

    /** 类型按文件名判断：video/* 为视频，其余为图片 */
    public MediaBean(String file) {
        // The guess uses only the file name's extension; an unknown extension gives null, so the
        // file counts as an image.
        String mime = URLConnection.guessContentTypeFromName(file);
        this.file = file;
        this.type = mime != null && mime.startsWith("video") ? Type.Video : Type.Image;
    }

    /** 带时长的视频 */
    public MediaBean(String file, long duration) {
        this.file = file;
        this.type = Type.Video;
        this.duration = duration;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Type getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
