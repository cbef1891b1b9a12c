package com.torritor.sy.sdk.core.http.entity;

import java.util.HashMap;

/**
 * 代金券：原样保留服务端下发的全部字段（列表以 JSON 存入 SP 供页面读取）
 */
public class VoucherMessage extends HashMap<String, Object> {
}
