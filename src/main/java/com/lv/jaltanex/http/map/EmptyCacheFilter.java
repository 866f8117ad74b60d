/*
 * Rx predicate that passes only non-null, non-empty strings, dropping blank cached values.
 */
package com.lv.jaltanex.http.map;

import io.reactivex.functions.Predicate;

public class EmptyCacheFilter implements Predicate<String> {

    @Override
    public boolean test(String s) throws Exception {
        return s != null && !s.isEmpty();
    }
}
