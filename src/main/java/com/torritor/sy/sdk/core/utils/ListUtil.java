/*
 * Offers null-tolerant collection helpers: mapping that drops null results, flattening, joining
 * into comma strings, building maps, merging, chunking and filtering, plus two wrappers that run
 * Application and Activity onCreate through Instrumentation. For null input most helpers return an
 * empty collection (toString returns null), but merge, mergeToSet and the mapper form of split do
 * not check for null.
 */
package com.torritor.sy.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ListUtil {


    public interface CollectionFilter<T> {

        boolean filter(T t);
    }

    public interface MapListener<T, R> {
        R map(T t);
    }

    /**
     * A null source gives an empty list; any element the mapper maps to null is left out, so the
     * result can be shorter than the source.
     */
    public static <R, T> List<T> map(Collection<R> res, MapListener<R, T> mapListener) {
        List<T> list = new ArrayList<>();
        if (res != null) {
            List<T> result = new ArrayList<>();
            for (R r : res) {
                T map = mapListener.map(r);
                if (map != null) {
                    result.add(map);
                }
            }
            list = result;
        }
        return list;
    }

    public static <R, T> List<T> map(R[] res, MapListener<R, T> mapListener) {
        List<T> list = new ArrayList<>();
        if (res != null) {
            for (R r : res) {
                T map = mapListener.map(r);
                if (map != null) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    /**
     * Follows List.toArray(a): if a is large enough it is filled and returned, otherwise a new
     * array of the same runtime type is allocated.
     */
    public static <R, T> T[] mapToArray(Collection<R> res, MapListener<R, T> mapListener, T[] a) {
        List<T> map = map(res, mapListener);
        return map.toArray(a);
    }

    public static <R, T> HashSet<T> mapToSet(Collection<R> res, MapListener<R, T> mapListener) {
        HashSet<T> set = new HashSet<>();
        if (res == null) {
            return set;
        }
        for (R r : res) {
            // A null mapper skips every element, so the result is an empty set rather than an
            // exception; duplicate mapped values collapse into one entry.
            if (mapListener == null) {
                continue;
            }
            T map = mapListener.map(r);
            if (map == null) {
                continue;
            }
            set.add(map);
        }
        return set;
    }

    public static <R, T> Set<T> mapToSet(R[] res, MapListener<R, T> mapListener) {
        Set<T> set = new HashSet<>();
        if (res == null) {
            return set;
        }
        for (R r : res) {
            if (mapListener == null) {
                continue;
            }
            T map = mapListener.map(r);
            if (map == null) {
                continue;
            }
            set.add(map);
        }
        return set;
    }

    /**
     * Flattens: each element maps to a collection whose items are appended in order, and an
     * element that maps to null adds nothing.
     */
    public static <R, T, L extends Collection<T>> List<T> mapList(Collection<R> res, MapListener<R, L> mapListener) {
        List<T> list = new ArrayList<>();
        if (res == null) {
            return list;
        }
        for (R r : res) {
            L map = mapListener.map(r);
            if (map == null) {
                continue;
            }
            list.addAll(map);
        }
        return list;
    }

    public static <R, T> Set<T> mapListToSet(Collection<R> res, MapListener<R, Collection<T>> mapListener) {
        Set<T> list = new HashSet<>();
        if (res == null) {
            return list;
        }
        for (R r : res) {
            Collection<T> map = mapListener.map(r);
            if (map == null) {
                continue;
            }
            list.addAll(map);
        }
        return list;
    }


    public static <L> String toString(Collection<L> list, String defaultValue) {
        String result = toString(list);
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        return result;
    }

    public static <L> String toString(Collection<L> list) {
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return null;
        }
        String s = list.toString();
        // Strips the brackets from the collection's toString and then removes every space,
        // including spaces inside elements; for example ["a", "b c"] gives "[a, b c]" and then
        // "a,bc".
        return s.trim().substring(1, s.length() - 1).replace(" ", "");
    }


    /**
     * List类型转String，List中的元素通过逗号分割，无空格
     *
     * @param items List
     * @return 逗号分割String
     */
    public static <L> String toString(L... items) {
        if (items == null) {
            return null;
        }
        List<L> list = Arrays.asList(items);
        // An empty varargs call reaches the size check and returns null, the same as a null array.
        return toString(list);
    }

    /**
     * List转map
     */
    public static <T, K> Map<K, T> toMap(Collection<T> res, MapListener<T, K> keyMapListener) {
        Map<K, T> map = new HashMap<>();
        if (res == null) {
            return map;
        }
        for (T t : res) {
            K key = keyMapListener.map(t);
            if (key == null) {
                continue;
            }
            // A later element with the same key replaces the earlier one; elements whose key is
            // null are skipped.
            map.put(key, t);
        }
        return map;
    }

    /**
     * List转通用map
     */
    public static <T, K, V> Map<K, V> toMap(Collection<T> res, MapListener<T, K> keyMapListener,
                                            MapListener<T, V> valueMap) {
        Map<K, V> map = new HashMap<>();
        if (res == null) {
            return map;
        }
        for (T t : res) {
            // The value is computed first, so an element with a null value is skipped without
            // calling the key mapper.
            V values = valueMap.map(t);
            if (values == null) {
                continue;
            }
            K key = keyMapListener.map(t);
            if (key == null) {
                continue;
            }
            map.put(key, values);
        }
        return map;

    }


    public static <T> boolean isNotEmpty(T[] list) {
        return list != null && list.length > 0;
    }

    public static <T> boolean isNotEmpty(Collection<T> list) {
        return list != null && list.size() > 0;
    }

    public static <T> boolean isEmpty(T[] list) {
        return !isNotEmpty(list);
    }

    public static <T> boolean isEmpty(Collection<T> list) {
        return !isNotEmpty(list);
    }

    @SafeVarargs
    public static <T> List<T> merge(Collection<T>... lists) {
        List<T> list = new ArrayList<>();
        for (Collection<T> collection : lists) {
            // A null collection among the arguments makes addAll throw NullPointerException;
            // duplicates are kept here but dropped by mergeToSet.
            list.addAll(collection);
        }
        return list;
    }

    @SafeVarargs
    public static <T> Set<T> mergeToSet(Collection<T>... lists) {
        Set<T> list = new HashSet<>();
        for (Collection<T> collection : lists) {
            list.addAll(collection);
        }
        return list;
    }

    public static <T, R> List<R> split(Collection<T> res, int max, MapListener<List<T>, R> map) {
        // Needs a non-null source and a positive max; the do-while runs at least once, so an empty
        // source still calls the mapper once with an empty list.
        int size = res.size();
        int first = 0;
        List<R> result = new ArrayList<>();
        List<T> resList = new ArrayList<>(res);
        do {
            int last = first + max;
            if (last > size) {
                last = size;
            }
            // Chunks are subList views of the private copy resList, not of res; for example 5
            // elements with max 2 give ranges [0,2), [2,4) and [4,5).
            result.add(map.map(resList.subList(first, last)));
            first = first + max;
        } while (first < size);
        return result;
    }

    public static <T> List<List<T>> inSplit(Collection<T> res) {
        // Splits into chunks of at most 1999 elements each.
        return split(res, 1999);
    }

    public static <T> List<List<T>> split(Collection<T> res, int max) {
        // Unlike the mapper variant, null or empty input returns an empty list without building
        // any chunk.
        if (isEmpty(res)) {
            return new ArrayList<>();
        }
        int size = res.size();
        int first = 0;
        List<List<T>> result = new ArrayList<>();
        List<T> resList = new ArrayList<>(res);
        do {
            int last = first + max;
            if (last > size) {
                last = size;
            }
            result.add(resList.subList(first, last));
            first = first + max;
        } while (first < size);
        return result;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && map.size() > 0;
    }

    public static <T> List<T> filter(T[] collection, CollectionFilter<T> filter) {
        if (isEmpty(collection)) {
            return new ArrayList<>();
        }
        return filter(Arrays.asList(collection), filter);
    }

    public static <T> List<T> filter(Collection<T> collection, CollectionFilter<T> filter) {
        if (isEmpty(collection)) {
            return new ArrayList<>();
        }
        // Streams need API level 24 (N), so older devices get a copy with rejected items removed
        // through the iterator; both paths return a new list and leave the input unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return collection.stream().filter(filter::filter).collect(Collectors.toList());
        } else {
            List<T> list = new ArrayList<>(collection);
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T obj = iterator.next();
                if (!filter.filter(obj)) {
                    iterator.remove();
                }
            }
            return list;
        }
    }


    /**
     * A fresh Instrumentation is used only to call the application's onCreate.
     */
    public static void onApplicationCreate(Application application) {

        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callApplicationOnCreate(application);

    }

    /**
     * Same pattern for an Activity, passing icicle as the saved-state bundle to onCreate.
     */
    public static void onActivityCreate(Activity activity, Bundle icicle) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnCreate(activity, icicle);
    }

}
