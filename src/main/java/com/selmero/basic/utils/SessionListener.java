/*
 * Container session-lifecycle listener that keeps MySessionContext in step, adding each new
 * session and dropping it again when destroyed.
 */
package com.selmero.basic.utils;

import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

import org.springframework.stereotype.Component;

/**
 * session创建时加入MySessionContext，销毁时移除
 */
@Component
public class SessionListener implements HttpSessionListener {

    @Override
    public void sessionCreated(HttpSessionEvent se) {
        MySessionContext.getInstance().addSession(se.getSession());
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
        // Without this removal the map would keep destroyed sessions, and getSession would return
        // them.
        MySessionContext.getInstance().removeSession(se.getSession());
    }
}
