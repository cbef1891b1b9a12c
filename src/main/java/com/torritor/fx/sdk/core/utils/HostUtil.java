/*
 * Keeps an ordered list of host URLs in SharedPreferences, and the first entry is the host to use.
 * initHosts seeds the list from the build's host config, but only when the cache is empty. getHost
 * reads the head, reportFailedAndGetNext rotates a failed host to the tail, and addNewHost places
 * a host right after the head and trims the list to four entries. Each change reads the list,
 * edits it and saves it back while holding one static write lock. Hosts are compared after
 * trimming whitespace and trailing slashes.
 */
package com.torritor.fx.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.fx.sdk.core.BuildConfig;
import com.torritor.fx.sdk.core.entity.HostConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 域名管理工具
 *
 * <p>功能说明：
 * <ul>
 *   <li>getHost：获取缓存中的首个域名</li>
 *   <li>reportFailedAndGetNext：上报失败域名，自动切换到下一个并移到末尾</li>
 *   <li>addNewHost：新增域名，插入到首个域名之后，超出上限时移除末尾的域名</li>
 *   <li>initHosts：初始化默认域名列表</li>
 *   <li>getAllHosts：获取所有域名列表</li>
 *   <li>clearHosts：清空缓存</li>
 * </ul>
 *
 * <p>使用流程：
 * <pre>
 * 1. 应用启动时调用 initHosts(context)
 * 2. 请求时调用 getHost(context) 获取首个主域名
 * 3. 请求失败时调用 reportFailedAndGetNext(context, failedHost)
 * 4. 需要切换到自动域名时调用 addNewHost(context, newAutoHost)
 * </pre>
 */
public class HostUtil {

    private static final String TAG = "fx-hostUtil";

    private static final String PREF_NAME = "fx_host_cache_sp";
    private static final String KEY_HOST_LIST = "fx_host_list";

    /**
     * Used to split the configured host string and also to join and split the cached list, so a
     * host that contains a comma would be read back as two entries.
     */
    private static final String HOST_SEPARATOR = ",";

    /**
     * Cap applied when seeding in initHosts and after each insert in addNewHost; with four entries
     * cached, adding a fifth host drops the last one.
     */
    private static final int MAX_HOST_COUNT = 4;

    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    /**
     * Static, so one lock guards the cached list for every Context in the process. getHost and
     * getAllHosts share the read lock and can run together. The write lock makes each
     * read-change-save sequence exclusive, so two updates cannot overwrite each other.
     */
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    /**
     * 初始化默认域名列表
     * <p>将配置的默认域名写入缓存</p>
     * <p>如果缓存中已有域名，则不会覆盖</p>
     * 使用流程：
     * <pre>
     * 1. 应用启动时调用 initHosts(context)
     * 2. 请求时调用 getHost(context) 获取首个主域名
     * 3. 请求失败时调用 reportFailedAndGetNext(context, failedHost)
     * 4. 需要切换到自动域名时调用 addNewHost(context, newAutoHost)
     * </pre>
     */
    public static void initHosts(Context context) {
        if (context == null) {
            Log.e(TAG, "initHosts: context is null");
            return;
        }
        // The configured hosts arrive as one comma-separated string and are split and normalised
        // before the lock is taken.
        HostConfig hostConfig = new HostConfig(BuildConfig.HOST_CONFIG);
        List<String> defaultHosts = getHostListFormat(hostConfig.getHostList());
        if (defaultHosts == null || defaultHosts.isEmpty()) {
            Log.e(TAG, "initHosts: defaultHosts is empty");
            return;
        }
        writeLock.lock();
        try {
            List<String> cacheHosts = getHostListFromCache(context);
            // The check and the save sit under one write lock. Seeding happens only on an empty
            // cache, so any reordering by reportFailedAndGetNext or addNewHost is kept on later
            // starts.
            if (cacheHosts.isEmpty()) {
                List<String> newHosts = new ArrayList<>();
                // Copies at most MAX_HOST_COUNT entries in configured order; for example, six
                // configured hosts seed only the first four.
                for (int i = 0; i < Math.min(defaultHosts.size(), MAX_HOST_COUNT); i++) {
                    if (!TextUtils.isEmpty(defaultHosts.get(i))) {
                        newHosts.add(defaultHosts.get(i));
                    }
                }
                saveHostListToCache(context, newHosts);
            }
        } catch (Exception e) {
            Log.e(TAG, "initHosts error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 获取首个主域名（从缓存获取）
     * <p>该方法不会将域名移到末尾，仅返回缓存中排在首位的域名</p>
     * <p>如果缓存中没有域名，则返回空字符串，需要先通过{@link #initHosts(Context)} 初始化</p>
     * 使用流程：
     * <pre>
     * 1. 应用启动时调用 initHosts(context)
     * 2. 请求时调用 getHost(context) 获取首个主域名
     * </pre>
     *
     * @param context 上下文
     * @return 首个可用域名，如果缓存为空返回空字符串
     */
    public static String getHost(Context context) {
        if (context == null) {
            Log.e(TAG, "getHost: context is null");
            return "";
        }
        readLock.lock();
        try {
            List<String> cacheHosts = getHostListFromCache(context);
            if (!cacheHosts.isEmpty()) {
                // Returns the head without reordering, so repeated calls return the same host
                // until a failure report or addNewHost changes the order.
                return cacheHosts.get(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getHost error: " + e.getMessage());
        } finally {
            readLock.unlock();
        }
        return "";
    }

    /**
     * 上报失败域名，获取下一个可用域名
     * <p>将失败的域名移到列表末尾（优先级最低），返回新的首个域名</p>
     *
     * @param context    上下文
     * @param failedHost 失败的域名
     * @return 下一个可用域名，如果缓存为空返回 null
     */
    public static String reportFailedAndGetNext(Context context, String failedHost) {
        if (context == null) {
            Log.e(TAG, "reportFailedAndGetNext: context is null");
            return null;
        }

        // With nothing to rotate, the current head is returned through getHost, which takes the
        // read lock itself before this method ever takes the write lock.
        if (TextUtils.isEmpty(failedHost)) {
            Log.e(TAG, "reportFailedAndGetNext: failedHost is empty");
            return getHost(context);
        }

        writeLock.lock();
        try {
            String processedHost = formatHostEnd(failedHost);
            List<String> cacheHosts = getHostListFromCache(context);

            // An empty cache returns null here, while getHost returns an empty string in the same
            // case.
            if (cacheHosts.isEmpty()) {
                return null;
            }

            // Removing and then appending moves the normalised host to the tail. For example, [A,
            // B, C] with "A/" failing becomes [B, C, A], and B is returned.
            cacheHosts.remove(processedHost);
            cacheHosts.add(processedHost);

            saveHostListToCache(context, cacheHosts);
            return cacheHosts.isEmpty() ? null : cacheHosts.get(0);
        } catch (Exception e) {
            Log.e(TAG, "reportFailedAndGetNext error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
        return null;
    }

    /**
     * 新增域名
     * <p>新域名插入到首个域名之后；列表为空时作为首个域名</p>
     * <p>如果已是首个域名，不做处理；如果已存在于其他位置，移到首个域名之后</p>
     * <p>如果缓存超过最大数量，移除末尾的域名</p>
     *
     * @param context 上下文
     * @param newHost 新域名
     */
    public static void addNewHost(Context context, String newHost) {
        if (context == null) {
            Log.e(TAG, "addNewHost: context is null");
            return;
        }

        if (TextUtils.isEmpty(newHost)) {
            Log.e(TAG, "addNewHost: newHost is empty");
            return;
        }

        writeLock.lock();
        try {
            String processedHost = formatHostEnd(newHost);

            List<String> cacheHosts = getHostListFromCache(context);

            // The host's current position decides the case. At the head, nothing changes;
            // elsewhere, it is taken out first so it is not listed twice.
            int existingIndex = cacheHosts.indexOf(processedHost);
            if (existingIndex != -1) {
                if (existingIndex == 0) {
                    return;
                }
                cacheHosts.remove(existingIndex);
            }

            // Index 1 keeps the current head in place, so [A, B, C, D] plus E becomes [A, E, B, C,
            // D]. On an empty list, the new host becomes the head.
            int insertIndex = cacheHosts.isEmpty() ? 0 : 1;
            cacheHosts.add(insertIndex, processedHost);

            // Trims from the tail, so the example above ends as [A, E, B, C]. Moving an existing
            // host never trims, because the size stays the same.
            while (cacheHosts.size() > MAX_HOST_COUNT) {
                cacheHosts.remove(cacheHosts.size() - 1);
            }

            saveHostListToCache(context, cacheHosts);
        } catch (Exception e) {
            Log.e(TAG, "addNewHost error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 获取所有域名列表（从缓存）
     * <p>按缓存中的顺序返回</p>
     *
     * @param context 上下文
     * @return 域名列表的副本
     */
    public static List<String> getAllHosts(Context context) {
        if (context == null) {
            Log.e(TAG, "getAllHosts: context is null");
            return new ArrayList<>();
        }

        readLock.lock();
        try {
            List<String> cacheHosts = getHostListFromCache(context);
            return new ArrayList<>(cacheHosts);
        } catch (Exception e) {
            Log.e(TAG, "getAllHosts error: " + e.getMessage());
        } finally {
            readLock.unlock();
        }
        return new ArrayList<>();
    }

    /**
     * 清空缓存的域名列表
     *
     * @param context 上下文
     */
    public static void clearHosts(Context context) {
        if (context == null) {
            Log.e(TAG, "clearHosts: context is null");
            return;
        }

        writeLock.lock();
        try {
            // Removes the key instead of storing an empty string. Both read back as an empty list,
            // after which initHosts would seed the defaults again.
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .remove(KEY_HOST_LIST)
                    .apply();
        } catch (Exception e) {
            Log.e(TAG, "clearHosts error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 从缓存中获取域名列表
     *
     * @param context 上下文
     * @return 域名列表
     */
    private static List<String> getHostListFromCache(Context context) {
        // Callers hold the lock, and this method takes none. Empty pieces are skipped, so "A,,B"
        // reads as [A, B]. A failure is logged and yields an empty or partial list.
        List<String> hostList = new ArrayList<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String hostListStr = prefs.getString(KEY_HOST_LIST, "");
            if (!TextUtils.isEmpty(hostListStr)) {
                String[] hosts = hostListStr.split(HOST_SEPARATOR);
                for (String host : hosts) {
                    if (!TextUtils.isEmpty(host)) {
                        hostList.add(host);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getHostListFromCache error: " + e.getMessage());
        }
        return hostList;
    }

    /**
     * 保存域名列表到缓存
     *
     * @param context 上下文
     * @param hostList 域名列表
     */
    private static void saveHostListToCache(Context context, List<String> hostList) {
        // A null list is ignored. An empty list is saved as an empty string, which reads back as
        // no hosts.
        if (hostList == null) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hostList.size(); i++) {
                sb.append(hostList.get(i));
                if (i < hostList.size() - 1) {
                    sb.append(HOST_SEPARATOR);
                }
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next read under the lock already sees the new list.
            prefs.edit().putString(KEY_HOST_LIST, sb.toString()).apply();
        } catch (Exception e) {
            Log.e(TAG, "saveHostListToCache error: " + e.getMessage());
        }
    }

    /**
     * 去除域名末尾斜杠
     *
     * @param host 域名
     * @return 处理后的域名
     */
    private static String formatHostEnd(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return TRAILING_SLASHES.matcher(host.trim()).replaceAll("");
    }

    /**
     * 格式化域名列表
     * <p>去除每个域名末尾的斜杠并过滤空字符串</p>
     *
     * @param hosts 逗号分隔的域名字符串
     * @return 格式化后的域名列表
     */
    public static List<String> getHostListFormat(String hosts) {
        if (TextUtils.isEmpty(hosts)) {
            return new ArrayList<>();
        }
        // Each piece is normalised, and pieces that become empty are dropped, so "A/, ,B" yields
        // [A, B].
        return Arrays.stream(hosts.split(HOST_SEPARATOR))
                .map(HostUtil::formatHostEnd)
                .filter(host -> !TextUtils.isEmpty(host))
                .collect(Collectors.toList());
    }
}
