/*
 * Fills audit columns automatically on insert and update through a MyBatis-Plus meta-object
 * handler, and registers the pagination plugin. Inserts set the create fields and then reuse the
 * update fill. The user value comes from the current request's session when one exists.
 */
package com.selmero.basic.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import jakarta.servlet.http.HttpSession;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * MyBatis-Plus配置：分页插件与审计字段自动填充
 */
@Configuration
public class MybatisPlusConfig {

    /**
     * 分页插件，数据库类型由连接判断
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Registering this inner interceptor is what lets mapper calls that take a Page run as a
        // count plus a limited query.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }

    /**
     * 填充BaseTreeEntity的创建、修改时间和人；人取当前请求session中的userId，没有时为空
     */
    @Bean
    public MetaObjectHandler metaObjectHandler() {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                setFieldValByName("createTime", LocalDateTime.now(), metaObject);
                setFieldValByName("createUser", currentUserId(), metaObject);
                // Reusing updateFill makes a new row's update time and user equal its creation
                // values; the controller test expects both user columns to be "u1" after a save.
                updateFill(metaObject);
            }

            @Override
            public void updateFill(MetaObject metaObject) {
                setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
                setFieldValByName("updateUser", currentUserId(), metaObject);
            }
        };
    }

    private static Object currentUserId() {
        // Outside a web request (a scheduled job, or a test with no bound request) there are no
        // ServletRequestAttributes, so the user is null.
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes) {
            // Passing false reads an existing session without creating one just to look up the
            // user; with no session the user is null.
            HttpSession session = attributes.getRequest().getSession(false);
            return session == null ? null : session.getAttribute("userId");
        }
        return null;
    }
}
