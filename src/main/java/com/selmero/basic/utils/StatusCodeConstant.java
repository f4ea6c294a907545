/*
 * Integer status codes: 0 for normal, then HTTP-style codes 200, 302, 400, 401, 403, 404, 405 and
 * 500, held in an interface so implementing classes can use them unqualified.
 */
package com.selmero.basic.utils;

public interface StatusCodeConstant {
    //错误编码
    /**
     * 正常
     */
    Integer STATUS_NORMAL = 0;
    /**
     * 正常
     */
    Integer STATUS_200 = 200;
    /**
     * 重定向
     */
    Integer STATUS_302 = 302;
    /**
     * 错误请求
     */
    Integer STATUS_400 = 400;
    /**
     * 未授权
     */
    Integer STATUS_401 = 401;
    /**
     * 拒绝请求
     */
    Integer STATUS_403 = 403;
    /**
     * 请求未找到
     */
    Integer STATUS_404 = 404;
    /**
     * 方法被禁用
     */
    Integer STATUS_405 = 405;
    /**
     * 服务器内部错误
     */
    Integer STATUS_500 = 500;

}
