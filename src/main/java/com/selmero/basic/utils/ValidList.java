/*
 * List wrapper that Jackson fills from a JSON array, with every element validated when the list is
 * a validated request body.
 */
package com.selmero.basic.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.List;

import lombok.experimental.Delegate;

/**
 * 可校验的列表：Jackson按JSON数组填充，@Validated时校验每个元素。
 * 忽略isEmpty()带来的empty属性，使OpenAPI描述为数组
 *
 * @param <E> 元素类型
 */
@JsonIgnoreProperties("empty")
public class ValidList<E> implements List<E> {
    @Valid
    @Delegate
    private List<E> list = new ArrayList<>();
}
