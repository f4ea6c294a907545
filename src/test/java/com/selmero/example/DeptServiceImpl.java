/*
 * Spring service bean that joins DeptMapper to Dept and implements DeptService for DeptController.
 */
package com.selmero.example;

import com.selmero.basic.service.impl.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class DeptServiceImpl extends BaseServiceImpl<DeptMapper, Dept> implements DeptService {
}
