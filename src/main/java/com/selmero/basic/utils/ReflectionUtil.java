/*
 * Reflection helpers over entity objects of type T. getExcelData flattens objects into field-name
 * to value maps, setLogName builds a log text from fields marked with LogName, getEntityDBKey
 * finds the field marked with TableId, and getGenericInstance creates a T from a subclass's type
 * argument. Only fields declared directly on the runtime class are read, so inherited fields are
 * never included.
 */
package com.selmero.basic.utils;

import com.baomidou.mybatisplus.annotation.TableId;
import com.selmero.basic.annotations.LogName;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectionUtil<T>{
    /**
     * Returns one HashMap per element, so field order is not kept in the maps; a field whose value
     * cannot be read is left out after its stack trace is printed.
     */
    public List<Map<String, Object>> getExcelData(List<T> list) {
            List<Map<String, Object>> mapList = new ArrayList<>();
        for(T e:list){
            Class<? extends Object> clazz = e.getClass();
            //获取字段列表
            Field[] fields = clazz.getDeclaredFields();
            //创建映射map对象用来存储字段名值映射关系
            Map<String, Object> excelMap = new HashMap<>();
            for (Field field:fields){
                //忽略访问权限修饰符的安全检查
                field.setAccessible(true);
                String fieldName = field.getName();
                //校验字段名为serialVersionUID 过滤返回
                if("serialVersionUID".equals(fieldName)){
                    continue;
                }
                try {
                    //根据字段获取字段值
                    Object fieldVal = field.get(e);
                    //字段值和字段名映射关系存入map
                    excelMap.put(fieldName,fieldVal);
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
            //映射存入list集合
            mapList.add(excelMap);

        }
        return mapList;
    }

    /**
     * 获取子类声明的父类泛型参数的实例
     */
    public T getGenericInstance() throws Exception{
                // Works only when called on a subclass that extends ReflectionUtil with a concrete
                // type, as in new ReflectionUtil<User>(){}; on a plain ReflectionUtil the
                // superclass is not parameterized and the cast throws ClassCastException. The type
                // also needs an accessible no-argument constructor.
                ParameterizedType ptype = (ParameterizedType)this.getClass().getGenericSuperclass();
                Class clazz = (Class) ptype.getActualTypeArguments()[0];
                T obj = (T)clazz.newInstance();
                return obj;
    }

    /**
     * 从对象中获取注解名称value和字段值
     */
    public Map<String,String> setLogName(T entity, String contentSeparator) throws IllegalAccessException {
        // Each annotated field adds value:fieldValue in the order getDeclaredFields returns, and
        // moduleName comes from the last annotated field found. Example: fields marked Name and
        // Code holding x and 5, with separator ",", give content Name:x,Code:5; with no annotated
        // fields both entries are empty strings.
        Map<String,String> objectMap = new HashMap<>();
        //存放注解名称与字段值集合
        List<String> operationContentList = new ArrayList<>();
        //获取模块名称（根据最终字段判断）
        String moduleName = "";
        //获得当前实体类字段
        Field[] fields = entity.getClass().getDeclaredFields();
        for (Field field:fields){
            //判断字段是否有注解
            boolean annotationPresent = field.isAnnotationPresent(LogName.class);
            if(annotationPresent){
                //获取LogName注解
                LogName annotation = field.getAnnotation(LogName.class);
                //使字段可访问
                field.setAccessible(true);
                //存放注解名称value和字段值
                operationContentList.add(annotation.value()+":"+field.get(entity));
                moduleName = annotation.moduleName();
            }
        }
        //将集合用contentSeparator拼接成字符串
        objectMap.put("moduleName",moduleName);
        objectMap.put("content",String.join(contentSeparator,operationContentList));
        return objectMap;
    }

    /**
     * 获得实体对象主键
     * @param entity 数据对象
     * @param isDBKey 是否返回数据库字段名
     */
    public String getEntityDBKey(T entity, boolean isDBKey){
        // Stops at the first field carrying TableId and returns the annotation's value when
        // isDBKey is true, otherwise the Java field name; returns an empty string when no field
        // has TableId.
        String entityDBKey = "";
        //获得当前实体类字段
        Field[] fields = entity.getClass().getDeclaredFields();
        for (Field field:fields){
            //判断字段是否有注解
            boolean annotationPresent = field.isAnnotationPresent(TableId.class);
            if(!annotationPresent){
                continue;
            }else{
                TableId tableId = field.getAnnotation(TableId.class);
                if(isDBKey){
                    entityDBKey = tableId.value();
                }else{
                    entityDBKey = field.getName();
                }
                break;
            }
        }
        return entityDBKey;
    }

}
