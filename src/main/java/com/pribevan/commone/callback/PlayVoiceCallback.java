package com.pribevan.commone.callback;

import com.pribevan.commone.listener.OnAnimationListener;

/**
 * 带语音播放条的页面：播放条随页面滚动收起或展开时回调高度
 */
public interface PlayVoiceCallback extends OnAnimationListener {
}
