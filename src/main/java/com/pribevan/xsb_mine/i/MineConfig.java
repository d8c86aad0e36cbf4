/*
 * Global mutable limits for the report and feedback forms: text length, file counts, video
 * duration, image size and whether to offer the camera.
 */
package com.pribevan.xsb_mine.i;

/**
 * 爆料与意见反馈的限制（0 表示不限）
 */
public class MineConfig {
    /**
     * Maximum number of characters in the report text; feedback uses feedbackMaxLength below.
     */
    public static int reportMaxLength = 500;
    public static int feedbackMaxLength = 200;
    public static int reportPhotoCount = 9;
    public static int feedbackPhotoCount = 4;
    /** 视频最长时长（秒） */
    public static int reportVideoMaxDuration = 60;
    public static int feedbackVideoMaxDuration = 0;
    /** 图片最小宽高（像素） */
    public static int photoMinWidth = 0;
    public static int photoMinHeight = 0;
    /** 文件最大大小（KB） */
    public static int photoMaxSize = 20 * 1024;
    public static boolean showCamera = true;
}
