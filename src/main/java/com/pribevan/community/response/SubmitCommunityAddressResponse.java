package com.pribevan.community.response;

/**
 * 发布视频的地点列表返回（地点由定位周边搜索得到，这里不带数据）
 */
public class SubmitCommunityAddressResponse {
}
