/*
 * Gives static access to the Spring context, the current web request and a few database and string
 * helpers. Spring creates this configuration bean at startup and injects the context and the
 * pagehelper.helperDialect property into static fields, so static methods using getBean,
 * getJdbcTemplate or DB_DIALECT work only after that injection. Request-based methods read the
 * request bound to the current thread by RequestContextHolder.
 */
package com.selmero.basic.utils;

import com.alibaba.fastjson2.JSON;
import com.selmero.basic.entity.SqlDataSource;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Configuration
public class SpringContextUtils implements ApplicationContextAware {

    /**
     * Filled by setDbDialect when Spring injects the property; getDBCurrentDateTime reads it to
     * pick the MySQL query.
     */
    public static String DB_DIALECT;

    @Value("${pagehelper.helperDialect}")
    public void setDbDialect(String dbDialect) {
        // The instance setter writes the static field, so the value becomes visible to static
        // callers.
        this.DB_DIALECT = dbDialect;
    }

    /**
     * ApplicationContext
     */
    private static ApplicationContext applicationContext;

    /**
     * 重写方法
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SpringContextUtils.applicationContext = applicationContext;
    }

    /**
     * 取得ApplicationContext
     */
    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }


    /**
     * 取得HttpServletRequest
     */
    public static HttpServletRequest getHttpServletRequest() {
        // RequestContextHolder holds attributes only on a thread handling a request; elsewhere
        // getRequestAttributes returns null and this call throws NullPointerException.
        return ((ServletRequestAttributes)
                RequestContextHolder.getRequestAttributes()).getRequest();
    }


    /**
     * 取得HttpServletResponse
     */
    public static HttpServletResponse getHttpServletResponse() {
        return ((ServletRequestAttributes)
                RequestContextHolder.getRequestAttributes()).getResponse();
    }


    /**
     * 获取域名
     */
    public static String getDomain() {
        HttpServletRequest request = getHttpServletRequest();
        StringBuffer url = request.getRequestURL();
        // Cuts the request URI off the end of the full request URL, leaving scheme, host and port;
        // for a URL ending in /app/list with URI /app/list, only the part before /app/list
        // remains.
        return url.delete(url.length() - request.getRequestURI().length(),
                url.length()).toString();
    }

    /**
     * 获取origin
     */
    public static String getOrigin() {
        HttpServletRequest request = getHttpServletRequest();
        // Returns null when the request carries no Origin header.
        return request.getHeader("Origin");
    }

    /**
     * 根据bean名称获取bean对象
     */
    public static Object getBean(String name) {
        return getApplicationContext().getBean(name);
    }


    /**
     * 根据请求的Class获得对应的Spring Bean
     */
    public static <T> T getBean(Class<T> clazz) {
        return getApplicationContext().getBean(clazz);
    }

    public static <T> T getBean(String name, Class<T> clazz) {
        return getApplicationContext().getBean(name, clazz);
    }

    /**
     * 取得JdbcTemplate
     */
    public static JdbcTemplate getJdbcTemplate() {
        // Looks the template up by the bean name jdbcTemplate, so a template registered under
        // another name is not found.
        return (JdbcTemplate) SpringContextUtils.getBean("jdbcTemplate");
    }

    /**
     * 获取项目的classpath
     */
    public static String getProjectClasspath() {
        // getResource("") resolves the classpath root of the default class loader; requireNonNull
        // throws NullPointerException if there is no class loader or no such root.
        return Objects.requireNonNull(Objects.requireNonNull(ClassUtils.getDefaultClassLoader()).getResource("")).
                getPath();
    }

    /**
     * 获取当前时间标准 年月日时分秒 字符串
     */
    public static String getCurrentDateStr(String pattern){
        if(pattern==null || "".equals(pattern)){
            // This default gives 17 digits including milliseconds, while getDateSecondStr's
            // default stops at seconds with 14 digits.
            pattern="yyyyMMddHHmmssSSS";
        }
        return dateToStr(new Date(), pattern);
    }


    /**
     * 获取指定时间标准 年月日时分秒 字符串
     */
    public static String getDateSecondStr(Date date, String pattern){
        if(pattern==null || "".equals(pattern)){
            pattern="yyyyMMddHHmmss";
        }
        return dateToStr(date, pattern);
    }

    /**
     * 日期转字符串
     * @param date 日期
     * @param pattern 格式
     */
    public static String dateToStr(Date date,String pattern){
        // Creating a SimpleDateFormat per call means no formatter instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 获得数据库的当前系统时间
     */
    public static Date getDBCurrentDateTime(){
        System.out.println("数据库方言：" + DB_DIALECT);
        // Only the exact lowercase value mysql selects the now() query; every other dialect, MYSQL
        // in capitals included, runs sysdate from dual.
        if("mysql".equals(DB_DIALECT)){
            return getDBDateTimeForMysql();
        }
        StringBuffer sql = new StringBuffer();
        sql.append("select sysdate from dual");
        List<Map<String, Object>> maps = getJdbcTemplate().queryForList(sql.toString());
        Map<String, Object> map = maps.get(0);
        // queryForList rows are case-insensitive maps, so the SYSDATE key also matches a lowercase
        // column label.
        Date dbDate = (Date)map.get("SYSDATE");
        return dbDate;
    }

    /**
     * 获取mysql的当前系统时间
     */
    private static Date getDBDateTimeForMysql(){
        StringBuffer sql = new StringBuffer();
        // now() is aliased to sysdate so this branch can read the same SYSDATE key as the other
        // one.
        sql.append("select now() sysdate from dual");
        List<Map<String, Object>> maps = getJdbcTemplate().queryForList(sql.toString());
        Map<String, Object> map = maps.get(0);
        Date dbDate = (Date)map.get("SYSDATE");
        return dbDate;
    }
    /**
     * 根据session id获取HttpSession
     * @param sessionId session id
     */
    public static HttpSession getSessionById(String sessionId){
        MySessionContext myc = MySessionContext.getInstance();
        HttpSession session = myc.getSession(sessionId);
        return session;
    }

    /**
     * 获取用户工号
     * @param userId 用户id
     */
    public static String geUserCode(String userId){
        StringBuffer sql = new StringBuffer();
        sql.append("select user_name from user u where u.id = ?");
        // The id is bound as a parameter; with no matching user get(0) throws
        // IndexOutOfBoundsException, and only the first row is used if several match.
        List<Map<String, Object>> maps = getJdbcTemplate().queryForList(sql.toString(), userId);
        Map<String, Object> map = maps.get(0);
        String userCode = (String)map.get("user_name");
        return userCode;
    }

    /**
     * 替换字符串最后一些字符
     */
    public static String replaceLast(String sourceStr,String replaceStr,String targetStr){
        // The pattern matches replaceStr only where no later occurrence follows, and (?s) lets the
        // lookahead scan across newlines. Example: replaceLast("a,b,c", ",", ";") skips the first
        // comma because another follows and returns "a,b;c". Both strings are read as regex and
        // replacement syntax, so characters such as . or $ carry special meaning.
        return sourceStr.replaceFirst("(?s)"+replaceStr+"(?!.*?"+replaceStr+")", targetStr);
    }

    /**
     * 获得实体对象主键
     * @param entity 数据对象
     * @param isDBKey 是否数据库类型
     */
    public static String getEntityDBKey(Object entity,boolean isDBKey){
        ReflectionUtil reflectionUtil = new ReflectionUtil();
        // A raw ReflectionUtil is used, so any object type is accepted.
        return reflectionUtil.getEntityDBKey(entity,isDBKey);
    }

    /**
     * 按长度递归将字符串截取装入集合
     * @param str 字符串
     * @param cacheList 存储集合
     * @param strLength 长度
     */
    public static List<String> substringStrListByLength(String str,List<String> cacheList , int strLength){
        // Appends to and returns the list passed in. Example: "abcdefg" with length 3 adds "abc",
        // recurses on "defg", adds "def", then adds "g". An empty string adds one empty entry; a
        // length of zero never shortens the string, so recursion goes on until StackOverflowError.
        if(str.length() > strLength){
            cacheList.add(str.substring(0,strLength));
            //递归补全
            substringStrListByLength(str.substring(strLength),cacheList,strLength);
        }else{
            cacheList.add(str);
        }
        return cacheList;
    }

    /**
     * 按分隔符解析成对象集合的json
     * @param keyList 对象属性集合
     * @param str 字符串
     * @param oneSeparator 第一个分隔符
     * @param twoSeparator 第二个个分隔符
     */
    public static String getJsonBySeparator(List<String> keyList,String str,String oneSeparator,String twoSeparator){
        List<Map<String,String>> mapList = new ArrayList<>();
        // Both separators are regular expressions for split. Example: keys [id, name], "1:a;2:b",
        // ";" and ":" give [{"id":"1","name":"a"},{"id":"2","name":"b"}]; a segment with more
        // parts than keys throws IndexOutOfBoundsException, and one with fewer leaves later keys
        // absent.
        String [] parentStr = str.split(oneSeparator);
        for (int i =0;i < parentStr.length; i++){
            Map<String,String> map = new HashMap<>();
            //获得子字符串
            String [] subStr = parentStr[i].split(twoSeparator);
            //循环子字符串存入
            //默认key-value对应完成
            for(int j =0;j < subStr.length; j++){
                map.put(keyList.get(j),subStr[j]);
            }
            mapList.add(map);
        }

        return JSON.toJSONString(mapList);
    }

    /**
     * 设置各类dataSource查询的session参数(取决于配置的参数)
     * 支持 _userId、_userNo、_userName、_deptNo
     */
    public static void setSessionAttrForDsQuery(Map<String,Object> paramMap, SqlDataSource ds){
        // dsParams is split on single spaces; names other than the four below are ignored, and an
        // absent session attribute puts null into the map. getSession() creates a session if the
        // request has none.
        String [] params = ds.getDsParams().split(" ");
        HttpServletRequest request = getHttpServletRequest();
        for(String paramName : params){
            // 根据每个参数名赋值
            if("_userId".equals(paramName)){
                paramMap.put(paramName,request.getSession().getAttribute("userId"));
            }else if("_userNo".equals(paramName)){
                paramMap.put(paramName,request.getSession().getAttribute("userNo"));
            }else if("_userName".equals(paramName)){
                paramMap.put(paramName,request.getSession().getAttribute("userName"));
            }else if("_deptNo".equals(paramName)){
                paramMap.put(paramName,request.getSession().getAttribute("deptNo"));
            }
        }
    }

    /**
     * Clob类型转String
     * @param clob（数据库对应类型）
     * @throws SQLException
     * @throws IOException
     */
    public static String ClobToString(Clob clob) throws IOException, SQLException {

        String reString = "";
        Reader is = clob.getCharacterStream();// 得到流
        BufferedReader br = new BufferedReader(is);
        // Each line is appended with a space and newline, so line breaks become " \n" and one is
        // added after the last line: "a\nb" yields "a \nb \n".
        String s = br.readLine();
        StringBuffer sb = new StringBuffer();
        while (s != null) {// 执行循环将字符串全部取出付值给StringBuffer由StringBuffer转成STRING
            sb.append(s + " \n");
            s = br.readLine();
        }
        reString = sb.toString();
        if(br!=null) br.close();
        if(is!=null) is.close();
        return reString;
    }
}
