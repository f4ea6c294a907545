/*
 * Service contract for Dept that adds nothing beyond BaseService; DeptController uses it.
 */
package com.selmero.example;

import com.selmero.basic.service.BaseService;

public interface DeptService extends BaseService<Dept> {
}
