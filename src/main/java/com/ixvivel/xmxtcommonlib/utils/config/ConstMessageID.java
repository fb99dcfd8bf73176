package com.ixvivel.xmxtcommonlib.utils.config;

/**
 * handler消息类型
 *
 */
public final class ConstMessageID {
    /**
     * 发送显示等待框消息
     */
    public static final int WHAT_SHOW_PROGRESS = 0;
    /**
     * 发送关闭等待框消息
     */
    public static final int WHAT_CLOSE_PROGRESS = 1;
}
