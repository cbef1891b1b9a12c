/*
 * Stand-in: part of the small LitePal replacement (see LitePal.java); values are bound as parameters.
 */
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * 链式查询：条件、排序、取全部或第一条
 */
public class FluentQuery {
    private final String conditions;
    private final String[] args;
    private String order;

    FluentQuery(String conditions, String[] args) {
        this.conditions = conditions;
        this.args = args;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalSupport.query(modelClass, conditions, args, order, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalSupport.query(modelClass, conditions, args, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
