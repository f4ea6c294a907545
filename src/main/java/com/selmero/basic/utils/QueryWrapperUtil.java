/*
 * Turns a JSON filter string into a MyBatis-Plus QueryWrapper. queryWrapper reads an object whose
 * optional string, date, number and orderBy arrays each hold small maps of one column name, its
 * value and an optional rule, and adds one condition or sort per map; the wrapper joins conditions
 * with AND by default. queryWrapperOld reads a two-element array instead: a map of LIKE filters
 * and a map describing one date range. Both pass every column name through checkColumn, because
 * column names go into SQL text while values are bound as parameters.
 */
package com.selmero.basic.utils;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlInjectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.util.StringUtils;

public class QueryWrapperUtil implements Serializable {
    /**
     * A null parameters string yields an empty wrapper that adds no conditions; top-level keys
     * other than string, date, number and orderBy are ignored.
     */
    public static QueryWrapper queryWrapper(String parameters){
        QueryWrapper queryWrapper = new QueryWrapper<>();
        if(parameters != null){
            JSONObject jsonObject = JSONObject.parseObject(parameters);
            //字符串
            if(jsonObject.containsKey("string")) {
                // fastjson2 parses nested objects as JSONObject, which is a Map, so the cast
                // works; a non-string value would make the String assignment below throw
                // ClassCastException, which is why the number section reads values as Object.
                JSONArray paramsObjArray = (JSONArray)jsonObject.get("string");
                if(paramsObjArray != null && paramsObjArray.size() > 0){
                    for (Object o : paramsObjArray) {
                        //{字段名：字段值}
                        Map<String, String> map = (Map<String, String>) o;
                        //独立出数据库字段rule
                        String rule = "";
                        String fieldName = "";
                        String fieldValue = "";
                        //遍历字段
                        for (Map.Entry<String, String> m : map.entrySet()) {
                            if (m.getKey().equals("rule")) {
                                rule = m.getValue();
                            } else {
                                fieldName = m.getKey();
                                fieldValue = m.getValue();
                            }
                        }
                        fieldName = checkColumn(fieldName);
                        // Most rules need a non-empty value; with an empty value they fall through
                        // to the final eq, so {"name":"","rule":"LIKE"} becomes name = ''.
                        if (">" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.gt(fieldName, fieldValue);
                        } else if ("<" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.lt(fieldName, fieldValue);
                        } else if (">=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.ge(fieldName, fieldValue);
                        } else if ("<=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.le(fieldName, fieldValue);
                        } else if ("!=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.ne(fieldName, fieldValue);
                        } else if ("LIKE" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.like(fieldName, fieldValue);
                        } else if ("LIKE_LEFT" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.likeLeft(fieldName, fieldValue);
                        } else if ("LIKE_RIGHT" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.likeRight(fieldName, fieldValue);
                        } else if ("NOT_LIKE" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.notLike(fieldName, fieldValue);
                        } else if ("IN" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            // IN and NOT_IN split the value on commas, so "1,2,3" becomes three
                            // bound values; nothing is trimmed, so spaces after commas stay in the
                            // values.
                            queryWrapper.in(fieldName, fieldValue.split(","));
                        } else if ("NOT_IN" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.notIn(fieldName, fieldValue.split(","));
                        } else if ("IS_NULL" .equals(rule) && StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.isNull(fieldName);
                        } else if ("NOT_NULL" .equals(rule)) {
                            queryWrapper.isNotNull(fieldName);
                        } else {
                            // Reached for an empty or unknown rule, including a map with no rule
                            // key, for rules in other letter case such as like, and for any rule
                            // whose value check failed above.
                            queryWrapper.eq(fieldName, fieldValue);
                        }
                    }

                }
            }
            //日期
            if(jsonObject.containsKey("date")) {
                JSONArray paramsObjArray = (JSONArray)jsonObject.get("date");
                if(paramsObjArray != null && paramsObjArray.size() > 0){
                    for (Object o : paramsObjArray) {
                        //{字段名：字段值}
                        Map<String, String> map = (Map<String, String>) o;
                        //独立出数据库字段rule
                        String rule = "";
                        String fieldName = "";
                        String fieldValue = "";
                        //遍历字段
                        for (Map.Entry<String, String> m : map.entrySet()) {
                            if (m.getKey().equals("rule")) {
                                rule = m.getValue();
                            } else {
                                fieldName = m.getKey();
                                fieldValue = m.getValue();
                            }
                        }
                        fieldName = checkColumn(fieldName);
                        if (">" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            // The column is formatted with to_char as yyyy-mm-dd and compared as
                            // text, so the value must be a yyyy-mm-dd string for text order to
                            // match date order; the {0} placeholder makes apply bind the value as
                            // a parameter instead of inlining it.
                            queryWrapper.apply("to_char(" + fieldName + ",'yyyy-mm-dd') >  {0}", fieldValue);
                        } else if ("<" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.apply("to_char(" + fieldName + ",'yyyy-mm-dd') <  {0}", fieldValue);
                        } else if(">=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.apply("to_char(" + fieldName + ",'yyyy-mm-dd') >=  {0}",  fieldValue);
                        } else if("<=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                            queryWrapper.apply("to_char(" + fieldName + ",'yyyy-mm-dd') <=  {0}", fieldValue);
                        } else {
                            queryWrapper.apply("to_char(" + fieldName + ",'yyyy-mm-dd') =  {0}", fieldValue);
                        }
                    }

                }
            }
            //数字
            if(jsonObject.containsKey("number")) {
                // There is no empty check in this section; an empty array simply adds nothing.
                JSONArray paramsObjArray = jsonObject.getJSONArray("number");
                for (Object o : paramsObjArray) {
                    //{字段名：字段值}
                    Map<String, Object> map = (Map<String, Object>) o;
                    //独立出数据库字段rule
                    String rule = "";
                    String fieldName = "";
                    String fieldValue = "";
                    //遍历字段
                    for (Map.Entry<String, Object> m : map.entrySet()) {
                        if (m.getKey().equals("rule")) {
                            rule = (String) m.getValue();
                        } else {
                            fieldName = m.getKey();
                            // JSON numbers parse to numeric types, so the value is read as Object
                            // and turned into text: 30 becomes "30", while a JSON null stays null
                            // and so falls to eq.
                            fieldValue = Objects.toString(m.getValue(), null);
                        }
                    }
                    fieldName = checkColumn(fieldName);
                    if (">" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                        queryWrapper.gt(fieldName, fieldValue);
                    } else if ("<" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                        queryWrapper.lt(fieldName, fieldValue);
                    } else if (">=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                        queryWrapper.ge(fieldName, fieldValue);
                    } else if ("<=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                        queryWrapper.le(fieldName, fieldValue);
                    } else if ("!=" .equals(rule) && !StringUtils.isEmpty(fieldValue)) {
                        queryWrapper.ne(fieldName, fieldValue);
                    } else {
                        queryWrapper.eq(fieldName, fieldValue);
                    }
                }

            }
            //排序
            if(jsonObject.containsKey("orderBy")) {
                // Each map may hold several column-to-direction pairs, applied in the map's order;
                // only the exact value DESC sorts descending, so desc or any other value sorts
                // ascending.
                JSONArray paramsObjArray = jsonObject.getJSONArray("orderBy");
                for (Object o : paramsObjArray) {
                    //{字段名：字段值}
                    Map<String, String> map = (Map<String, String>) o;
                    for (Map.Entry<String, String> m : map.entrySet()) {
                        if (m.getValue().equals("DESC")) {
                            queryWrapper.orderByDesc(checkColumn(m.getKey()));
                        } else {
                            queryWrapper.orderByAsc(checkColumn(m.getKey()));
                        }
                    }
                }
            }

        }
        return queryWrapper;
    }

    /**
     * 旧版查询条件解析：第一个对象为like条件，第二个对象为日期区间
     */
    public static QueryWrapper queryWrapperOld(String parameters){
        QueryWrapper queryWrapper = new QueryWrapper<>();
        if(parameters != null){
            // parameters must be a JSON array whose first element is an object; an empty array
            // makes get(0) throw.
            JSONArray paramsObjArray = JSONArray.parseArray(parameters);
            //获取其他查询条件（字符串类似like）
            Map<String,String> paramMap = (Map<String,String>)paramsObjArray.get(0);
            for(Map.Entry<String ,String> entry : paramMap.entrySet()){
                // Every non-null value becomes a LIKE on its key; null values are skipped.
                if(entry.getValue() != null){
                    queryWrapper.like(checkColumn(entry.getKey()),entry.getValue());
                }
            }
            if(paramsObjArray.size()>1){
                List<String> queryList = new ArrayList<>();
                Map<String,String> dateMap = (Map<String,String>)paramsObjArray.get(1);
                for(Map.Entry<String ,String> entry : dateMap.entrySet()){
                    queryList.add(entry.getKey()+"@"+entry.getValue());
                }
                // Sorting the key@value strings fixes their positions regardless of map order: the
                // first sorted entry supplies the column through its key, and the second and third
                // supply the begin and end dates through their values. Fewer than three entries
                // make these get calls throw IndexOutOfBoundsException.
                Collections.sort(queryList);
                String column = checkColumn(queryList.get(0).split("@")[0]);
                String beginDate = queryList.get(1).split("@")[1];
                String endDate = queryList.get(2).split("@")[1];
                if(beginDate!= null && endDate != null){
                    // between on yyyy-mm-dd text includes both the begin day and the end day.
                    queryWrapper.apply("to_char(" + column + ",'yyyy-mm-dd') between {0} and {1}",beginDate,endDate);
                }
            }

        }
        return queryWrapper;
    }

    /**
     * Throws IllegalArgumentException for any name that SqlInjectionUtils.check flags, which
     * aborts building the whole wrapper; accepted names are returned unchanged.
     */
    private static String checkColumn(String column) {
        if (SqlInjectionUtils.check(column)) {
            throw new IllegalArgumentException("Invalid column name: " + column);
        }
        return column;
    }
}
