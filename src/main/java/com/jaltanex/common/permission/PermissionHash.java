/*
 * Wraps one string-keyed HashMap in a Serializable holder; setMap stores the given reference and
 * getMap returns that same reference.
 */
package com.jaltanex.common.permission;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 权限 -> Integer 的表, 可放入 Bundle
 */
public class PermissionHash implements Serializable {
    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
