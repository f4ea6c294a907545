/*
 * Paging state with chained setters; getPages(total) computes the page count and stores it.
 */
package com.selmero.basic.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 分页对象
 */
@Data
@Accessors(chain = true)
public class PageBean{
    /**
     * 当前页
     */
    private int pageNum;

    /**
     * 每页记录数
     */
    private int pageSize;

    /**
     * 总页数
     */
    private int pages;

    /**
     * Rounds up: total 25 with pageSize 10 gives 25/10+1 = 3. A total of zero or less leaves pages
     * unchanged. pageSize must be non-zero whenever total is positive.
     */
    public int getPages(int total) {
        if (total > 0) {
            pages = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
        }
        return pages;
    }
}
