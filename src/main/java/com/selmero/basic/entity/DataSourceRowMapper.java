/*
 * Spring JDBC row mapper that turns each result row into an SqlDataSource by reading eight string
 * columns by label. The row number is ignored, and izLocked is never set here, so it stays null.
 */
package com.selmero.basic.entity;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DataSourceRowMapper implements RowMapper<SqlDataSource>{

    /**
     * The query's column labels must match these names, or getString throws SQLException.
     */
    @Override
    public SqlDataSource mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        SqlDataSource ds = new SqlDataSource();
        ds.setDsId(resultSet.getString("dsId"));
        ds.setDsTypeCode(resultSet.getString("dsTypeCode"));
        ds.setDsTypeName(resultSet.getString("dsTypeName"));
        ds.setDsName(resultSet.getString("dsName"));
        ds.setDsParams(resultSet.getString("dsParams"));
        ds.setDsSql(resultSet.getString("dsSql"));
        ds.setIzPage(resultSet.getString("izPage"));
        ds.setRemark(resultSet.getString("remark"));
        return ds;
    }
}
