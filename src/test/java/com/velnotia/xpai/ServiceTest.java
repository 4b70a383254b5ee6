package com.velnotia.xpai;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Calls services without a screen: the events they send are collected here.
 */
public abstract class ServiceTest extends XpaiTest {
    protected final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    @Before
    public void listen() {
        MessageCenter.register(null, (event, value) -> events.add(new Object[]{event, value}));
    }

    protected Object[] got(Event event) {
        synchronized (events) {
            for (Object[] e : events) {
                if (e[0] == event) return e;
            }
        }
        return null;
    }

    /** Waits for event and returns its value. */
    protected Object await(Event event) throws InterruptedException {
        waitFor(() -> got(event) != null);
        return got(event)[1];
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> awaitList(Event event) throws InterruptedException {
        return (List<T>) await(event);
    }

    /** Answers xpai_mobile/pages/page with errorcode 99999 and result. */
    protected void ok(String page, String result) throws Exception {
        answer("xpai_mobile/pages/" + page, "{\"errorcode\":99999,\"result\":" + result + "}");
    }

    /** The form fields of the last request to a path ending with page. */
    protected Map<String, String> sent(String page) {
        return server.last(page).fields;
    }
}
