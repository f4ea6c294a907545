/*
 * Unit tests for helpers that need no running application: reflection over an annotated sample
 * class, the annotation scanner, SpringContextUtils' date, string, JSON and Clob helpers, Dept's
 * child list and PageBean's page count, and the Constants lookup maps. Person is the shared
 * fixture; its field values and annotations drive the expected maps and strings.
 */
package com.selmero.basic;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.annotation.TableId;
import com.selmero.basic.annotations.AutoScanClassAndMethods;
import com.selmero.basic.annotations.LogName;
import com.selmero.basic.entity.PageBean;
import com.selmero.basic.utils.Constants;
import com.selmero.basic.utils.ReflectionUtil;
import com.selmero.basic.utils.ScanClassAndMethodsUtil;
import com.selmero.basic.utils.SpringContextUtils;
import com.selmero.example.Dept;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialClob;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The helpers that need no running application.
 */
class HelpersTest {

    /**
     * Marked at class level and on one method, so the scanner must report the class with only
     * marked().
     */
    @AutoScanClassAndMethods
    public static class Person {
        /**
         * This static field must not appear in getExcelData's map, which lists only id and name.
         */
        private static final long serialVersionUID = 1L;
        @TableId("person_id")
        @LogName(moduleName = "人员", value = "编号")
        private String id = "p1";
        @LogName(moduleName = "人员", value = "姓名")
        private String name = "zhang";

        @AutoScanClassAndMethods
        public void marked() {
        }

        public void unmarked() {
        }
    }

    @Test
    void reflectionUtil() throws Exception {
        // The anonymous subclass keeps Person as a resolvable type argument, which
        // getGenericInstance needs in order to build an instance.
        ReflectionUtil<Person> util = new ReflectionUtil<>() {
        };
        assertEquals(List.of(Map.of("id", "p1", "name", "zhang")), util.getExcelData(List.of(new Person())));
        assertInstanceOf(Person.class, util.getGenericInstance());
        // Each @LogName field becomes "value:fieldValue", joined by the separator, with moduleName
        // taken from the annotations.
        assertEquals(Map.of("moduleName", "人员", "content", "编号:p1;姓名:zhang"), util.setLogName(new Person(), ";"));
        // With true the key is the @TableId column "person_id"; with false it is the field name
        // "id".
        assertEquals("person_id", util.getEntityDBKey(new Person(), true));
        assertEquals("id", SpringContextUtils.getEntityDBKey(new Person(), false));
    }

    @Test
    void scanFindsMarkedClassesAndMethods() {
        // With both arguments null the scan returns every marked class; the test locates Person by
        // its full class name.
        JSONArray found = ScanClassAndMethodsUtil.getClassAndMethods(null, null);
        JSONObject person = found.stream().map(JSONObject.class::cast)
                .filter(o -> Person.class.getName().equals(o.getString("className"))).findFirst().orElseThrow();
        assertEquals("Person", person.getString("classSimpleName"));
        assertEquals("[{\"methodName\":\"marked\"}]", person.getJSONArray("methods").toJSONString());
    }

    @Test
    void springContextUtilsPlainHelpers() throws Exception {
        // The string is 17 characters long when the argument is null.
        assertEquals(17, SpringContextUtils.getCurrentDateStr(null).length());
        Date date = Date.from(LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant());
        // An empty separator yields only the digits of the date and time.
        assertEquals("20200102030405", SpringContextUtils.getDateSecondStr(date, ""));
        assertEquals("2020-01-02", SpringContextUtils.dateToStr(date, "yyyy-MM-dd"));
        // Only the last "," is replaced.
        assertEquals("a,b;c", SpringContextUtils.replaceLast("a,b,c", ",", ";"));
        // Cuts into chunks of 2, the last one shorter, and appends them to the list passed in.
        assertEquals(List.of("ab", "cd", "e"), SpringContextUtils.substringStrListByLength("abcde", new ArrayList<>(), 2));
        // Rows split on ";" and fields on ",", each row paired with the keys in order.
        assertEquals(List.of(Map.of("id", "1", "name", "a"), Map.of("id", "2", "name", "b")),
                JSON.parseArray(SpringContextUtils.getJsonBySeparator(List.of("id", "name"), "1,a;2,b", ";", ",")));
        // Each line read from the Clob is written back followed by " \n", including the last line.
        assertEquals("a \nb \n", SpringContextUtils.ClobToString(new SerialClob("a\nb".toCharArray())));
    }

    @Test
    void entities() {
        // children stays null until addChildren and initChildren are called; after both, the list
        // holds the added child.
        Dept root = new Dept();
        Dept child = new Dept();
        assertNull(root.getChildren());
        root.addChildren(child);
        root.initChildren();
        assertEquals(List.of(child), root.getChildren());

        // With pageSize 10 the test expects 3 pages for 21 rows, 2 for 20 and 2 for 0, regardless
        // of the 7 set through setPages.
        PageBean page = new PageBean().setPageSize(10).setPages(7);
        assertEquals(3, page.getPages(21));
        assertEquals(2, page.getPages(20));
        assertEquals(2, page.getPages(0));
    }

    @Test
    void constantsLookups() {
        // Keys must match exactly: "01" and "942" are absent, while "10" and "00942" are present.
        assertEquals("wordTemplates", Constants.DOWNLOAD_BUSINESS.get("10"));
        assertNull(Constants.DOWNLOAD_BUSINESS.get("01"));
        assertEquals("表或视图不存在", Constants.DB_ERROR_CODE.get("00942"));
        assertNull(Constants.DB_ERROR_CODE.get("942"));
    }
}
