/*
 * Runtime annotation for fields, carrying a module name and a function description; both must be
 * given because neither element declares a default.
 */
package com.selmero.basic.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LogName {

    String moduleName();//模块名

    String value();//功能描述
}
