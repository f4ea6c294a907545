/*
 * Turns a failed BindingResult into an error ApiResult with code 400 and one message that lists
 * every error.
 */
package com.selmero.basic.utils;

import java.util.stream.Collectors;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

/**
 * 请求体校验结果转换
 */
public class DataValidator {
    /**
     * 校验失败时的返回：STATUS_400，信息为每个错误的"字段: 信息"，以分号分隔
     */
    public static ApiResult dataValidator(BindingResult result) {
        // Field errors carry their path, such as "label: 名称不能为空" or "[1].label: ..." for a list
        // element. Object-level errors give only their message.
        String msg = result.getAllErrors().stream()
                .map(e -> e instanceof FieldError fe ? fe.getField() + ": " + fe.getDefaultMessage() : e.getDefaultMessage())
                .collect(Collectors.joining("; "));
        ApiResult apiResult = ApiResult.error(msg);
        // Replaces the 500 that ApiResult.error sets.
        apiResult.setCode(StatusCodeConstant.STATUS_400);
        return apiResult;
    }
}
