/*
 * Dept mapper, registered by ExampleApplication's MapperScan because it extends BaseMapper.
 */
package com.selmero.example;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface DeptMapper extends BaseMapper<Dept> {
}
