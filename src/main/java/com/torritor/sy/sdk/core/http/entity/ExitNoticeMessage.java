package com.torritor.sy.sdk.core.http.entity;

/**
 * 退出公告（/game/notice/exit 的 content，无字段被读取）
 */
public class ExitNoticeMessage {
}
