/*
 * Fetches the float ball's reminder state from the server, keeps it in memory, and combines it
 * with per-user read and click records in SharedPreferences to decide whether a strong or a weak
 * reminder applies. check() enqueues the request, and a non-null response is copied in by
 * setRemindResp before a float status check event is fired, so the ball re-queries isForceRemind
 * and isWeakRemind against the new state. The click flag is keyed by user and current article id,
 * so a new article id starts out unclicked. Read article ids are kept as one string set per user.
 * isForceRemind, isWeakRemind and isClick all return false while the user is not logged in.
 */
package com.torritor.sy.sdk.core.fun.floatball.force.remind;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyFloatRemindResp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reminder fields start empty and remind starts at 0, so both reminder checks report false until a
 * response has been applied.
 */
public class ForceRemindConfig {

    public static final String TAG = "sy-float-force-remind";
    public static final String SP_CACHE_NAME = "float-force-remind";
    public static final String REMIND_CLICK_STATUS = "remind_click_status";
    public static final String REMIND_READ_ARTICLE_ID_SET = "remind_read_article_id_set_";
    private final UtilFactory utilFactory;

    /**
     * Each call looks up the named preferences store again through the factory rather than holding
     * a reference.
     */
    private SharedPreferences sp() {
        return utilFactory.activity().sp(SP_CACHE_NAME);
    }

    /**
     * 当前的状态
     * 1：有强提醒
     * 0：无强提醒
     */
    private Integer remind = 0;

    /**
     * icon 链接
     */
    private String remindIcon;

    /**
     * 强提醒跳转id
     */
    private Integer remindArticleId;

    /**
     * 指定跳转类型
     */
    private Integer remindType;

    /**
     * 官方客服菜单id
     */
    private Integer remindMenuId;

    /**
     * 弱提醒文章
     */
    private List<Integer> messageArticleList;

    public ForceRemindConfig(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * The request is asynchronous, so a reminder check made right after this call still sees the
     * previous state until the callback runs.
     */
    public void check() {
        String appKey = utilFactory.base().appKey();
        utilFactory.http().sy().floatRemind(appKey).enqueue(new EntityCallback<SyResp<SyFloatRemindResp>>() {
            @Override
            public void onResponse(SyResp<SyFloatRemindResp> body) throws Exception {
                SyFloatRemindResp content = body.getContent();
                // A response without content leaves every stored field unchanged; only the message
                // is logged.
                if (null != content) {
                    setRemindResp(content);
                    // 通知 float ball 进行状态检测
                    SyGlobalUtils.event().notifyFloatStatusCheck();
                } else {
                    Log.d(TAG, "onResponse: " + body.getMsg());
                }
            }
        });
    }

    public void setRemindResp(SyFloatRemindResp content) {
        if (null == content) {
            Log.w(TAG, "setRemindResp: 强提醒结果为空");
            return;
        }
        remindIcon = content.getRemindIcon();
        // 如果链接不为空，那么进行预加载
        if (!TextUtils.isEmpty(remindIcon)) {
            SyIMG.get().downloadCache(remindIcon);
        }
        // Every field is overwritten from the response, including with nulls, so values from an
        // earlier response do not survive a later one.
        remind = content.getRemind();
        remindArticleId = content.getRemindArticleId();
        remindType = content.getRemindType();
        remindMenuId = content.getRemindMenuId();
        messageArticleList = content.getMessageArticleList();
    }

    public boolean isForceRemind() {
        if (!utilFactory.config().isLogin()) {
            // 没有登录直接返回 false，后续操作不进行
            return false;
        }
        // Because the click key includes the current article id, a click suppresses only that
        // article's strong reminder; a new article id shows again.
        if (isClick()) {
            // 如果当前是被点击状态，返回 false
            return false;
        }
        if (1 == remind) {
            // 当前属于强提醒
            // 判断必须 icon 不得为空
            String iconUrl = getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                Log.w(TAG, "isForceRemind: Icon 链接为空");
                return false;
            }

            // Ids are compared as strings because the set is stored as strings. Example:
            // remindArticleId 42 with stored set {"42"} gives contains true, so the method returns
            // false.
            Set<String> remindReadArticleSet = getRemindReadArticleSet();
            boolean contains = remindReadArticleSet.contains(String.valueOf(remindArticleId));
            // 已经阅读了强提醒的文章
            return !contains;
        }
        return false;
    }

    /**
     * 是否为弱提醒
     *
     * @return 返回 true 说明当前为弱提醒
     */
    public boolean isWeakRemind() {
        if (!utilFactory.config().isLogin()) {
            // 如果用户没有进行登录，返回 false
            return false;
        }
        // A pending strong reminder always wins, so at most one of the two checks returns true.
        if (isForceRemind()) {
            // 已经是强提醒状态，那么不必进行弱提醒
            return false;
        }
        Set<String> articleSet = getRemindReadArticleSet();
        // Example: list [3, 5] with read set {"3"} finds 5 unread and returns true. A null or
        // empty list returns false.
        if (null != messageArticleList && messageArticleList.size() > 0) {
            for (Integer id : messageArticleList) {
                boolean contains = articleSet.contains(String.valueOf(id));
                if (!contains) {
                    // 只要有一篇未读文章就是弱提醒
                    return true;
                }
            }
        }
        return false;
    }

    public void click() {
        if (!utilFactory.config().isLogin()) {
            // 如果没有登录不进行任何操作
            return;
        }
        // apply() writes in the background. For user 7 and article 42, the key is
        // "remind_click_status_7_42".
        sp().edit().putBoolean(getClickCacheKey(), true).apply();
    }

    public boolean isClick() {
        if (!utilFactory.config().isLogin()) {
            // 如果用户没有进行登录，返回 false
            return false;
        }
        return sp().getBoolean(getClickCacheKey(), false);
    }

    /**
     * Builds prefix_userId_articleId. Java string concatenation turns a null id into the text
     * "null" rather than failing.
     */
    private String getClickCacheKey() {
        String result = REMIND_CLICK_STATUS;
        Integer userId = utilFactory.config().getUserId();
        result += "_" + userId;
        return result + "_" + getRemindArticleId();
    }

    /**
     * No login check is made here. An id already in the set returns early, so a repeated read
     * causes no write.
     */
    public void notifyRemindReadArticleId(String articleId) {
        Integer userId = utilFactory.config().getUserId();
        Set<String> set = getRemindReadArticleSet();
        if (set.contains(articleId)) {
            return;
        }
        set.add(articleId);
        SharedPreferences.Editor edit = sp().edit();
        edit.putStringSet(REMIND_READ_ARTICLE_ID_SET + userId, set).apply();
    }

    private Set<String> getRemindReadArticleSet() {
        Integer userId = utilFactory.config().getUserId();
        // The set is copied because a set returned by getStringSet must not be modified in place.
        // Callers change the copy and store it back as a whole.
        Set<String> set = sp().getStringSet(REMIND_READ_ARTICLE_ID_SET + userId, new HashSet<>());
        return new HashSet<>(set);
    }

    public String getIconUrl() {
        return remindIcon;
    }

    public Integer getRemindArticleId() {
        return remindArticleId;
    }

    public Integer getRemindType() {
        return remindType;
    }

    public Integer getRemindMenuId() {
        return remindMenuId;
    }
}
