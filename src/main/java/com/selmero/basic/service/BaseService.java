/*
 * Extends MyBatis-Plus IService for entity type T with one extra method taking SQL text, a
 * parameter map and a paging flag.
 */
package com.selmero.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Map;

public interface BaseService<T> extends IService<T> {
    Object sqlQueryForBackground(String sql,Map<String,Object> paramMap, boolean isPage);
}
