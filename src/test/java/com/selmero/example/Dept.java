package com.selmero.example;

import com.baomidou.mybatisplus.annotation.TableName;
import com.selmero.basic.entity.BaseTreeEntity;

/**
 * 部门
 */
@TableName("dept")
public class Dept extends BaseTreeEntity<Dept, String> {
}
