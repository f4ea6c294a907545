/*
 * Scans compiled classes on the whole classpath under a package and reports which classes carry
 * AutoScanClassAndMethods and which of their public methods also carry it. Class files are found
 * as resources, their names are read from class metadata, and each class is then loaded so its
 * annotations can be read. The result is a JSON array of objects holding className,
 * classSimpleName and a methods array of methodName entries.
 */
package com.selmero.basic.utils;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.selmero.basic.annotations.AutoScanClassAndMethods;

import java.io.IOException;
import java.lang.reflect.Method;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

/**
 * @Description：接口相关信息获取
 */
@Slf4j
public class ScanClassAndMethodsUtil {
    /**
     * 扫描的基础路径
     */
    private static final String BASE_PACKAGE = "com/selmero";

    /**
     * 资源扫描匹配规则
     */
    private static final String RESOURCE_PATTERN = "/**/*.class";

    /**
     * @Description 获取所有带@AutoScanClassAndMethods注解的类和方法信息
     */
    public static JSONArray getClassAndMethods(String basePackage,
                                          String resourcePattern){
                // Null or empty arguments fall back to the constants above.
                basePackage = StringUtils.isEmpty(basePackage) ? BASE_PACKAGE : basePackage;
                resourcePattern = StringUtils.isEmpty(resourcePattern) ?
                RESOURCE_PATTERN : resourcePattern;

                JSONArray jsonArray = new JSONArray();
                //获取到资源方式接口
                ResourcePatternResolver resourcePatternResolver =
                new PathMatchingResourcePatternResolver();
                try {
                String pattern = ResourcePatternResolver.
                CLASSPATH_ALL_URL_PREFIX + ClassUtils.
                convertClassNameToResourcePath(basePackage) + resourcePattern;
                Resource[] resources = resourcePatternResolver.getResources(pattern);
                // The caching factory reuses metadata already parsed for a resource.
                MetadataReaderFactory metadataReaderFactory = new
                CachingMetadataReaderFactory(resourcePatternResolver);
                for (Resource resource : resources) {
                MetadataReader reader =
                metadataReaderFactory.getMetadataReader(resource);
                //扫描到的class
                String classname = reader.getClassMetadata().getClassName();
                // Class.forName loads and initializes each scanned class, so static initializers
                // run even for classes without the annotation.
                Class<?> clazz = Class.forName(classname);
                //接口类上带有@AutoScanClassAndMethods注釋的類
                AutoScanClassAndMethods interfaceService = clazz.getAnnotation(AutoScanClassAndMethods.class);
                            if(interfaceService != null){
                                JSONObject classJsonObj = new JSONObject();
                                JSONArray methodsJsonArray = new JSONArray();
                                //接口类的所有方法
                                Method[] methods = clazz.getMethods();
                                // getMethods includes inherited public methods, but only those
                                // carrying the annotation themselves are listed; an annotated
                                // class with no such methods still appears with an empty methods
                                // array.
                                for (Method method : methods){
                                    JSONObject methodJson = new JSONObject();
                                    AutoScanClassAndMethods annotation = method.getAnnotation(AutoScanClassAndMethods.class);
                                    if(annotation != null){
                                        methodJson.put("methodName",method.getName());
                                        methodsJsonArray.add(methodJson);
                                    }
                                }
                                //类信息
                                classJsonObj.put("className",classname);
                                classJsonObj.put("classSimpleName",clazz.getSimpleName());
                                //类方法信息
                                classJsonObj.put("methods",methodsJsonArray);
                                jsonArray.add(classJsonObj);
                            }
                }
            } catch (IOException | ClassNotFoundException e) {
                    // Because the try encloses the loop, a failure on any one class ends the whole
                    // scan, and the classes collected before it are still returned.
                    log.error("获取接口类及方法时出错{}",e.getMessage());
                    log.error("error{}",e.getMessage());
                    e.printStackTrace();
            }
        return jsonArray;

        }
        }
