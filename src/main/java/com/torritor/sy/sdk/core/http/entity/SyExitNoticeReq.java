package com.torritor.sy.sdk.core.http.entity;

/**
 * 退出公告请求体（/game/notice/exit，无调用方）
 */
public class SyExitNoticeReq {
}
