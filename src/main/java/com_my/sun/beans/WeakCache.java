package com_my.sun.beans;

/**
 * Only named as the type AppContext.getAppContext returns; nothing is cached.
 */
public class WeakCache {
}
