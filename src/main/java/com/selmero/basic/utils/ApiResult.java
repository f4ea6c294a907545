/*
 * Response envelope returned by the controllers, built only through static factories that set the
 * code, message and data. Success and error use fixed codes. The paged variant also fills count
 * from an IPage, and its data is that page's records rather than the page object.
 */
package com.selmero.basic.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import lombok.Data;

/**
 * 统一返回结果
 *
 * @param <T> 数据类型
 */
@Data
public class ApiResult<T> {
    /**
     * 状态码，见StatusCodeConstant
     */
    private Integer code;
    /**
     * 提示信息
     */
    private String msg;
    /**
     * 总记录数(分页时)
     */
    private Long count;
    /**
     * 数据
     */
    private T data;

    /**
     * Leaves count null; only listPage sets it, so non-paged responses have no total.
     */
    private static <T> ApiResult<T> of(Integer code, String msg, T data) {
        ApiResult<T> result = new ApiResult<>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }

    /**
     * 成功，无数据
     */
    public static <T> ApiResult<T> success() {
        return of(StatusCodeConstant.STATUS_200, "success", null);
    }

    /**
     * 成功，带数据
     */
    public static <T> ApiResult<T> success(T data) {
        return of(StatusCodeConstant.STATUS_200, "success", data);
    }

    /**
     * 失败
     */
    public static <T> ApiResult<T> error(String msg) {
        return of(StatusCodeConstant.STATUS_500, msg, null);
    }

    /**
     * 分页结果(表格形式)：code为STATUS_NORMAL，count为总数，data为当前页记录
     */
    public static <T> ApiResult<List<T>> listPage(IPage<T> page) {
        // Uses STATUS_NORMAL rather than STATUS_200; the controller test expects code 0 and a
        // count from /dept/listPage.
        ApiResult<List<T>> result = of(StatusCodeConstant.STATUS_NORMAL, "success", page.getRecords());
        result.setCount(page.getTotal());
        return result;
    }
}
