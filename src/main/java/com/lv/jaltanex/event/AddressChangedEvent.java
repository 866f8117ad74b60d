/*
 * Empty marker event; ClassifyFragment reloads its company list when one is posted.
 */
package com.lv.jaltanex.event;

public class AddressChangedEvent {
}
