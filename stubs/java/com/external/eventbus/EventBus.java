// Stand-in for the app's copy of EventBus: hands everything on to de.greenrobot's EventBus 2.4.
package com.external.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
}
