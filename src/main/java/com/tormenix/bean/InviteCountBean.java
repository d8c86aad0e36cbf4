/*
 * Carries the invited_count number from the invite-count answer.
 */
package com.tormenix.bean;

/**
 * 邀请人数
 */
public class InviteCountBean {
    public int invited_count;
}
