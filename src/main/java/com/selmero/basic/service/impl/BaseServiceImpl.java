/*
 * Runs hand-written SQL with named parameters through the shared JdbcTemplate, returning either
 * every row or one page. For a page, the total comes from a count over the SQL wrapped as a
 * derived table. The page query appends a dialect-specific offset/limit clause chosen by the
 * static SpringContextUtils.DB_DIALECT.
 */
package com.selmero.basic.service.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selmero.basic.service.BaseService;
import com.selmero.basic.utils.SpringContextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 通用服务实现：业务服务继承此类即为BaseService
 *
 * @param <M> mapper类型
 * @param <T> 实体类型
 */
public class BaseServiceImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseService<T> {

    /**
     * 以命名参数(:name)执行sql；isPage为false时返回所有行，为true时按paramMap中的pageNum、pageSize
     * 返回MyBatis-Plus的Page(记录为行Map)
     */
    @Override
    public Object sqlQueryForBackground(String sql, Map<String, Object> paramMap, boolean isPage) {
        // Wraps the shared JdbcTemplate in a new template on each call, so ":name" placeholders
        // resolve from paramMap.
        NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(SpringContextUtils.getJdbcTemplate());
        if (!isPage) {
            return template.queryForList(sql, paramMap);
        }
        // String.valueOf before parsing accepts both Integer and String values; the test passes 2
        // and "2". A missing key becomes "null" and the parse throws NumberFormatException.
        long pageNum = Long.parseLong(String.valueOf(paramMap.get("pageNum")));
        long pageSize = Long.parseLong(String.valueOf(paramMap.get("pageSize")));
        // The derived table needs the alias t, because MySQL rejects an unaliased subquery in
        // FROM.
        Long total = template.queryForObject("select count(*) from (" + sql + ") t", paramMap, Long.class);
        // Copying keeps _offset and _pageSize out of the caller's map, so the same map can be
        // reused.
        Map<String, Object> pageParams = new HashMap<>(paramMap);
        // pageNum is 1-based: pageNum 2 with pageSize 2 gives offset 2, so 3 matching rows leave
        // one record on that page.
        pageParams.put("_offset", (pageNum - 1) * pageSize);
        pageParams.put("_pageSize", pageSize);
        // 分页语句随数据库方言：mysql用LIMIT，其他用标准OFFSET ... FETCH
        String pageSql = "mysql".equals(SpringContextUtils.DB_DIALECT)
                ? sql + " LIMIT :_offset, :_pageSize"
                : sql + " OFFSET :_offset ROWS FETCH NEXT :_pageSize ROWS ONLY";
        List<Map<String, Object>> records = template.queryForList(pageSql, pageParams);
        // The Page carries the requested page number and size with the counted total, and the
        // records are set separately.
        Page<Map<String, Object>> page = new Page<>(pageNum, pageSize, total);
        page.setRecords(records);
        return page;
    }
}
