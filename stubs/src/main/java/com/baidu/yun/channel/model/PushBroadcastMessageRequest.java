/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.model;

public class PushBroadcastMessageRequest extends PushMessageRequest {
}
