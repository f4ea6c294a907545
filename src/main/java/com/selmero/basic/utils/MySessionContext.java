/*
 * Singleton registry of live HttpSessions keyed by session id, so a session can be looked up from
 * its id alone. SessionListener adds and removes entries as the container creates and destroys
 * sessions.
 */
package com.selmero.basic.utils;

import jakarta.servlet.http.HttpSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存存活的HttpSession，按session id查找；由SessionListener维护
 */
public class MySessionContext {

    private static final MySessionContext INSTANCE = new MySessionContext();

    /**
     * A concurrent map is used because listener callbacks and lookups run on different request
     * threads.
     */
    private final Map<String, HttpSession> sessions = new ConcurrentHashMap<>();

    private MySessionContext() {
    }

    public static MySessionContext getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so only classes in this package, such as SessionListener, change the map.
     */
    void addSession(HttpSession session) {
        sessions.put(session.getId(), session);
    }

    void removeSession(HttpSession session) {
        sessions.remove(session.getId());
    }

    /**
     * 根据session id获取session，不存在时为null
     */
    public HttpSession getSession(String sessionId) {
        // The null guard is needed because ConcurrentHashMap.get(null) throws
        // NullPointerException.
        return sessionId == null ? null : sessions.get(sessionId);
    }
}
