/*
 * Empty marker event with no fields; posting it is the whole signal.
 */
package com.lv.jaltanex.event;

public class MessageUnreadEvent {
}
