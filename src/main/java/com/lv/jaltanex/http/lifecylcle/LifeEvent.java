package com.lv.jaltanex.http.lifecylcle;

/**
 * Marker interface for lifecycle events.
 */

public interface LifeEvent{


}
