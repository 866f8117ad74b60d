/*
 * Empty marker event type with no fields; its arrival is the signal.
 */
package com.lv.jaltanex.event;

public class WeiZanClickEvent {
}
