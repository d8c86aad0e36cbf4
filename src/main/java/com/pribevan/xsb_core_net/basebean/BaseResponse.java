/*
 * Base for data payloads; score_notify is null when the reply has no such field.
 */
package com.pribevan.xsb_core_net.basebean;

import java.io.Serializable;

/**
 * 返回 data 的基类；score_notify 为完成任务时得到的经验和积分
 */
public class BaseResponse implements Serializable {
    public ScoreNotify score_notify;

    public static class ScoreNotify implements Serializable {
        public String name;
        public int experience;
        public int integral;
    }
}
