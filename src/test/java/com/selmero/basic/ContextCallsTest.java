/*
 * Integration tests that run against the started example application and its database. They insert
 * three marked rows before each test and remove them afterwards. They check the JSON-driven query
 * builder's rules, the two return shapes of sqlQueryForBackground under both dialects,
 * SpringContextUtils lookups (including a request bound through RequestContextHolder), session
 * lookup through a real HTTP request, and DataSourceRowMapper. The static dialect and the bound
 * request attributes are restored so one test cannot leak state into the next.
 */
package com.selmero.basic;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.selmero.basic.entity.DataSourceRowMapper;
import com.selmero.basic.entity.SqlDataSource;
import com.selmero.basic.utils.QueryWrapperUtil;
import com.selmero.basic.utils.SpringContextUtils;
import com.selmero.example.Dept;
import com.selmero.example.DeptService;

import jakarta.servlet.http.HttpSession;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Calls that need the running example application: QueryWrapperUtil and sqlQueryForBackground
 * against MariaDB, SpringContextUtils and DataSourceRowMapper.
 */
@SpringBootTest(classes = com.selmero.example.ExampleApplication.class,
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(ContextCallsTest.SessionController.class)
class ContextCallsTest {

    /**
     * Lets the container create a session on a real request.
     */
    @RestController
    static class SessionController {
        /**
         * Declaring an HttpSession parameter makes the container create a session for the request,
         * which fires SessionListener; the body is the new session id.
         */
        @GetMapping("/test/session")
        String session(HttpSession session) {
            return session.getId();
        }
    }

    @Autowired
    DeptService service;
    @Autowired
    JdbcTemplate jdbc;
    @LocalServerPort
    int port;

    /**
     * Fixture: cqa and cqb are children of cqp with row sort 1 and 2, and cqc is a root with row
     * sort 3.
     */
    @BeforeEach
    void insertRows() {
        insert("cqa", "alpha", "cqp", 1);
        insert("cqb", "beta", "cqp", 2);
        insert("cqc", "gamma", null, 3);
    }

    private void insert(String id, String label, String pid, int rowSort) {
        Dept dept = new Dept();
        dept.setId(id).setLabel(label).setPid(pid).setRowSort(rowSort);
        service.save(dept);
    }

    @AfterEach
    void cleanUp() {
        // Rows are removed by the "cq" prefix, and the request bound in one test is cleared so
        // later tests on the same thread see none.
        jdbc.update("delete from dept where id like ?", "cq%");
        jdbc.update("delete from user where id like ?", "cq%");
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * Every filter starts with a LIKE_RIGHT on id "cq" to confine results to the fixture rows.
     * `conditions` either extends the "string" group or closes it and opens other groups. Ids are
     * sorted so the assertions do not depend on row order.
     */
    private List<String> ids(String conditions) {
        String json = "{\"string\":[{\"rule\":\"LIKE_RIGHT\",\"id\":\"cq\"}" + conditions + "}";
        List<Dept> list = service.list(QueryWrapperUtil.queryWrapper(json));
        return list.stream().map(Dept::getId).sorted().toList();
    }

    @Test
    void queryWrapperRulesPerGroup() {
        // "!=" alpha drops cqa; an "=" rule can be written without "rule", as the pid filter
        // shows.
        assertEquals(List.of("cqb", "cqc"), ids(",{\"rule\":\"!=\",\"label\":\"alpha\"}]"));
        assertEquals(List.of("cqa", "cqb"), ids(",{\"pid\":\"cqp\"}]"));
        // LIKE_LEFT "ta" keeps labels ending in "ta", so only beta; NOT_LIKE "et" drops beta, and
        // IS_NULL pid then leaves cqc, with the value ignored.
        assertEquals(List.of("cqb"), ids(",{\"rule\":\"LIKE_LEFT\",\"label\":\"ta\"}]"));
        assertEquals(List.of("cqc"), ids(",{\"rule\":\"NOT_LIKE\",\"label\":\"et\"},{\"rule\":\"IS_NULL\",\"pid\":\"\"}]"));
        assertEquals(List.of("cqa", "cqb"), ids(",{\"rule\":\"NOT_NULL\",\"pid\":\"\"}]"));
        // IN and NOT_IN split the value on commas: alpha,beta gives cqa and cqb, and the rest is
        // cqc.
        assertEquals(List.of("cqa", "cqb"), ids(",{\"rule\":\"IN\",\"label\":\"alpha,beta\"}]"));
        assertEquals(List.of("cqc"), ids(",{\"rule\":\"NOT_IN\",\"label\":\"alpha,beta\"}]"));
        // The number group compares sort_value numerically: sort values 2 and 3 pass ">=" 2.
        assertEquals(List.of("cqb", "cqc"), ids("],\"number\":[{\"rule\":\">=\",\"sort_value\":2}]"));
        String today = LocalDate.now().toString();
        // All three rows were created today, so "=" today matches 3 and "<" today matches 0.
        assertEquals(3, ids("],\"date\":[{\"rule\":\"=\",\"create_time\":\"" + today + "\"}]").size());
        assertEquals(0, ids("],\"date\":[{\"rule\":\"<\",\"create_time\":\"" + today + "\"}]").size());

        // orderBy with DESC on sort_value returns sorts 3, 2, 1, so the ids come back in the order
        // cqc, cqb, cqa.
        String ordered = "{\"string\":[{\"rule\":\"LIKE_RIGHT\",\"id\":\"cq\"}],\"orderBy\":[{\"sort_value\":\"DESC\"}]}";
        List<Dept> list = service.list(QueryWrapperUtil.queryWrapper(ordered));
        assertEquals(List.of("cqc", "cqb", "cqa"), list.stream().map(Dept::getId).toList());
        // A column name containing ";" and SQL text is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ids(",{\"rule\":\"LIKE\",\"label;drop table dept\":\"a\"}]"));

        // In the older array format the test expects all three rows, so id "cq" and label "a"
        // match each fixture row, and the d1–d2 range on create_time spans today.
        String old = "[{\"id\":\"cq\",\"label\":\"a\"},{\"create_time\":\"\",\"d1\":\"2000-01-01\",\"d2\":\"2999-12-31\"}]";
        assertEquals(3, service.list(QueryWrapperUtil.queryWrapperOld(old)).size());
    }

    @Test
    void sqlQueryForBackgroundAllRowsOrOnePage() {
        // A mutable copy, because the paging keys are added later.
        Map<String, Object> params = new HashMap<>(Map.of("p", "cq%"));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) service.sqlQueryForBackground(
                "select id, label from dept where id like :p order by id", params, false);
        assertEquals(3, rows.size());
        assertEquals("alpha", rows.get(0).get("label"));

        // Page 2 with size 2 over 3 rows gives offset 2, so the page holds only cqc; Integer and
        // String values are both accepted.
        params.put("pageNum", 2);
        params.put("pageSize", "2");
        String dialect = SpringContextUtils.DB_DIALECT;
        // Runs both branches of the dialect choice; DB_DIALECT is static, so it is restored in
        // finally for the other tests.
        for (String each : new String[]{"mysql", "ansi"}) {
            SpringContextUtils.DB_DIALECT = each;
            try {
                Page<Map<String, Object>> page = (Page<Map<String, Object>>) service.sqlQueryForBackground(
                        "select id from dept where id like :p order by id", params, true);
                assertEquals(3, page.getTotal());
                assertEquals(2, page.getCurrent());
                assertEquals(List.of(Map.of("id", "cqc")), page.getRecords());
            } finally {
                SpringContextUtils.DB_DIALECT = dialect;
            }
        }
    }

    @Test
    void springContextUtilsWithTheRunningContext() throws Exception {
        // Lookups by type, by the default bean name, and by name plus type must all return the
        // context's own singletons.
        assertSame(service, SpringContextUtils.getBean(DeptService.class));
        assertSame(service, SpringContextUtils.getBean("deptServiceImpl"));
        assertSame(jdbc, SpringContextUtils.getBean("jdbcTemplate", JdbcTemplate.class));
        assertSame(jdbc, SpringContextUtils.getJdbcTemplate());
        assertTrue(SpringContextUtils.getProjectClasspath().endsWith("/"));
        // The database clock must be within one minute of the JVM clock.
        assertTrue(Math.abs(SpringContextUtils.getDBCurrentDateTime().getTime() - new Date().getTime()) < 60_000);

        jdbc.update("insert into user (id, user_name) values (?, ?)", "cq1", "zhang");
        // geUserCode returns user_name for the given user id.
        assertEquals("zhang", SpringContextUtils.geUserCode("cq1"));

        // A mock request with a session is bound to RequestContextHolder so the static helpers
        // read it; cleanUp unbinds it.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/dept/list");
        request.setServerName("example.org");
        request.setServerPort(8080);
        request.addHeader("Origin", "http://front.example.org");
        request.getSession().setAttribute("userId", "u1");
        request.getSession().setAttribute("deptNo", "d1");
        MockHttpServletResponse response = new MockHttpServletResponse();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
        assertSame(request, SpringContextUtils.getHttpServletRequest());
        assertSame(response, SpringContextUtils.getHttpServletResponse());
        // The domain is built from scheme, server name and port; the origin is the Origin header
        // as sent.
        assertEquals("http://example.org:8080", SpringContextUtils.getDomain());
        assertEquals("http://front.example.org", SpringContextUtils.getOrigin());
        Map<String, Object> paramMap = new HashMap<>();
        // dsParams is split on spaces: "_userId" and "_deptNo" take the session attributes userId
        // and deptNo, while "other" adds nothing.
        SpringContextUtils.setSessionAttrForDsQuery(paramMap, new SqlDataSource().setDsParams("_userId _deptNo other"));
        assertEquals(Map.of("_userId", "u1", "_deptNo", "d1"), paramMap);
    }

    @Test
    void getSessionByIdFindsASessionTheContainerCreated() throws Exception {
        // A real HTTP call lets the container, rather than a mock, create the session, so
        // SessionListener registers it.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/test/session")).build(),
                HttpResponse.BodyHandlers.ofString());
        HttpSession session = SpringContextUtils.getSessionById(response.body());
        assertNotNull(session);
        assertEquals(response.body(), session.getId());
        // An id that no session has gives null, not an exception.
        assertNull(SpringContextUtils.getSessionById("unknown"));
    }

    @Test
    void dataSourceRowMapperMapsARow() {
        // Column aliases stand in for a data-source row, so the mapper reads each column by its
        // alias.
        SqlDataSource ds = jdbc.queryForObject("select 'd1' dsId, 'select 1' dsSql, '1' izPage, 'ds' dsName,"
                + " '_userId' dsParams, null remark, 't' dsTypeCode, 'type' dsTypeName", new DataSourceRowMapper());
        assertEquals("d1", ds.getDsId());
        assertEquals("select 1", ds.getDsSql());
        assertEquals("_userId", ds.getDsParams());
        assertEquals("type", ds.getDsTypeName());
        assertNull(ds.getRemark());
        assertFalse(ds.getIzPage().isEmpty());
    }
}
