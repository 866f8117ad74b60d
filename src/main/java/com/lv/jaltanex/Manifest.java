/*
 * Holds permission name strings as static constants in a nested permission class.
 */
package com.lv.jaltanex;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lv.jaltanex.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.lv.jaltanex..permission.RECEIVE_MSG";
  }
}
