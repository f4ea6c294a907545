/*
 * Record of a SQL-backed data source, held as package-private strings with Lombok accessors whose
 * setters chain.
 */
package com.selmero.basic.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SqlDataSource {
    String dsId;
    String dsSql;
    String izPage;
    String izLocked;
    String dsName;
    String dsParams;
    String remark;
    String dsTypeCode;
    String dsTypeName;
}
