/*
 * Integration tests that call DeptController's inherited endpoints through MockMvc with the
 * example application. Rows use the "ct" id prefix and are removed after each test. They cover
 * validation of single and batch saves, audit fill from the session on insert and update, update,
 * delete and get variants, paged, tree, unpaged and filtered lists with their response shapes, the
 * OpenAPI description, and the controller's helper methods.
 */
package com.selmero.basic.controller;

import com.selmero.example.Dept;
import com.selmero.example.DeptController;
import com.selmero.example.DeptService;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The endpoints inherited by DeptController, through the example application against MariaDB.
 */
@SpringBootTest(classes = com.selmero.example.ExampleApplication.class)
@AutoConfigureMockMvc
class BaseControllerTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    DeptService service;
    @Autowired
    DeptController controller;
    @Autowired
    JdbcTemplate jdbc;

    @AfterEach
    void cleanUp() {
        // Only "ct" rows are deleted, so the table's other data stays in place.
        jdbc.update("delete from dept where id like ?", "ct%");
    }

    /**
     * Sends the body as application/json so it binds to the request-body parameter.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private void insert(String id, String label, String pid) {
        Dept dept = new Dept();
        dept.setId(id).setLabel(label).setPid(pid);
        service.save(dept);
    }

    /**
     * Two children of ctp and one root; the filtered-list tests count the two ctp rows.
     */
    private void insertTwoUnderCtpAndOneRoot() {
        insert("ct1", "a", "ctp");
        insert("ct2", "b", "ctp");
        insert("ct3", "c", null);
    }

    @Test
    void saveValidatesTheBodyThenInserts() throws Exception {
        // A missing label is rejected with 400 and a "field: message" text, and nothing is stored.
        call(post("/dept/save"), "{\"id\":\"ct1\"}")
                .andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.msg").value(containsString("label: 名称不能为空")));
        assertNull(service.getById("ct1"));
        call(post("/dept/save"), "{\"id\":\"ct1\",\"label\":\"总部\",\"rowSort\":3}").andExpect(jsonPath("$.code").value(200));
        assertEquals(3, service.getById("ct1").getRowSort());
    }

    @Test
    void saveBatchRejectsTheWholeBatchForOneInvalidElement() throws Exception {
        // One invalid element rejects the whole batch; the path [1].label points at the second
        // element, and ct1 is not saved either.
        call(post("/dept/saveBatch"), "[{\"id\":\"ct1\",\"label\":\"a\"},{\"id\":\"ct2\"}]")
                .andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.msg").value(containsString("[1].label")));
        assertNull(service.getById("ct1"));
        call(post("/dept/saveBatch"), "[{\"id\":\"ct1\",\"label\":\"a\"},{\"id\":\"ct2\",\"label\":\"b\"}]")
                .andExpect(jsonPath("$.code").value(200));
        assertEquals("b", service.getById("ct2").getLabel());
    }

    @Test
    void updateByIdFillsTheAuditFieldsAndKeepsTheCreateOnes() throws Exception {
        // userId in the session becomes created_user and updated_user through the audit fill.
        mvc.perform(post("/dept/save").sessionAttr("userId", "u1").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"ct1\",\"label\":\"a\"}"));
        Map<String, Object> row = jdbc.queryForMap("select * from dept where id = ?", "ct1");
        assertEquals("u1", row.get("created_user"));
        assertEquals("u1", row.get("updated_user"));
        // Setting both times back to 2000 shows which values the update rewrites.
        jdbc.update("update dept set create_time = ?, update_time = ? where id = ?",
                LocalDateTime.of(2000, 1, 1, 0, 0), LocalDateTime.of(2000, 1, 1, 0, 0), "ct1");

        // With no session on the update, update time becomes now and update user becomes null,
        // while the create time and create user keep their stored values.
        call(put("/dept/updateById"), "{\"id\":\"ct1\",\"label\":\"b\"}").andExpect(jsonPath("$.code").value(200));
        Dept dept = service.getById("ct1");
        assertEquals("b", dept.getLabel());
        assertEquals(LocalDateTime.of(2000, 1, 1, 0, 0), dept.getCreateTime());
        assertEquals("u1", dept.getCreateUser());
        assertTrue(dept.getUpdateTime().getYear() > 2000);
        assertNull(dept.getUpdateUser());
    }

    @Test
    void updateBatchUpdatesEachByItsKey() throws Exception {
        insert("ct1", "a", null);
        insert("ct2", "b", null);
        call(put("/dept/updateBatch"), "[{\"id\":\"ct1\",\"label\":\"x\"},{\"id\":\"ct2\",\"label\":\"y\"}]")
                .andExpect(jsonPath("$.code").value(200));
        assertEquals("x", service.getById("ct1").getLabel());
        assertEquals("y", service.getById("ct2").getLabel());
    }

    @Test
    void deleteEndpointsRemoveRowsAndRejectAnUnknownId() throws Exception {
        insert("ct1", "a", null);
        insert("ct2", "b", null);
        insert("ct3", "c", null);
        insert("ct4", "d", null);
        // Deletes by path variable and by parameter; deleting ct2 a second time gives code 500,
        // and a comma list in the path deletes several ids.
        mvc.perform(delete("/dept/deleteById/ct1")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(delete("/dept/deleteById").param("id", "ct2")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(delete("/dept/deleteById").param("id", "ct2")).andExpect(jsonPath("$.code").value(500));
        mvc.perform(delete("/dept/deleteByIds/ct3,ct4")).andExpect(jsonPath("$.code").value(200));
        assertEquals(0, jdbc.queryForObject("select count(*) from dept where id like ?", Integer.class, "ct%"));
    }

    @Test
    void getByIdAndSelectOne() throws Exception {
        insert("ct1", "a", "ctp");
        insert("ct2", "b", "ctp");
        mvc.perform(get("/dept/getById").param("id", "ct1")).andExpect(jsonPath("$.data.label").value("a"));
        mvc.perform(get("/dept/getById/ct2")).andExpect(jsonPath("$.data.label").value("b"));
        // An unknown id is still code 200, with null data.
        mvc.perform(get("/dept/getById/ct9")).andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data").value(nullValue()));

        mvc.perform(get("/dept/selectOne").param("key", "pid").param("value", "ctp"))
                .andExpect(jsonPath("$.data", hasSize(2)));
        // A key that is not a plain column name is refused with code 500.
        mvc.perform(get("/dept/selectOne").param("key", "pid = pid or 1").param("value", "ctp"))
                .andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void pagedAndUnpagedLists() throws Exception {
        insertTwoUnderCtpAndOneRoot();
        // The total covers the whole table, not just "ct" rows, because other data may be present.
        long total = service.count();
        // listPage answers with code 0 and the total in count.
        mvc.perform(get("/dept/listPage").param("current", "1").param("pageSize", "2"))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.count").value(total))
                .andExpect(jsonPath("$.data", hasSize(2)));
        // Page 2 of size 2 holds whatever remains after the first two rows, capped at 2.
        mvc.perform(get("/dept/listPageTree").param("current", "2").param("pageSize", "2").param("pid", "0"))
                .andExpect(jsonPath("$.count").value(total))
                .andExpect(jsonPath("$.data", hasSize((int) Math.min(2, total - 2))));
        mvc.perform(get("/dept/listAll")).andExpect(jsonPath("$.data", hasSize((int) total)));
    }

    @Test
    void filteredListsPageOrNot() throws Exception {
        insertTwoUnderCtpAndOneRoot();
        String filter = "{\"string\":[{\"rule\":\"=\",\"pid\":\"ctp\"}]";
        // /dept/list answers with total and list; with limit 1 it returns one of the two filtered
        // rows.
        mvc.perform(get("/dept/list").param("page", "1").param("limit", "1").param("parameters", filter + "}"))
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.list", hasSize(1)));
        // A download entry with download "1" returns every filtered row, ignoring the limit.
        mvc.perform(get("/dept/list").param("page", "1").param("limit", "1")
                        .param("parameters", filter + ",\"download\":[{\"download\":\"1\",\"startRowIndex\":2}]}"))
                .andExpect(jsonPath("$.list", hasSize(2)));
        mvc.perform(get("/dept/listNoPage").param("parameters", filter + "}"))
                .andExpect(jsonPath("$.total").value(2));
        // listPlus returns the page under records.
        mvc.perform(get("/dept/listPlus").param("page", "2").param("limit", "1").param("parameters", filter + "}"))
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.records", hasSize(1)));
        // The parameters filter also narrows listPage and listPageTree, so count is 2.
        mvc.perform(get("/dept/listPage").param("pageSize", "1").param("parameters", filter + "}"))
                .andExpect(jsonPath("$.count").value(2));
        mvc.perform(get("/dept/listPageTree").param("pageSize", "1").param("parameters", filter + "}"))
                .andExpect(jsonPath("$.count").value(2));
    }

    @Test
    void openApiDescribesTheEndpoints() throws Exception {
        // The summary comes from the endpoint's description, and ValidList<Dept> is described as
        // an array.
        mvc.perform(get("/v3/api-docs"))
                .andExpect(jsonPath("$.paths['/dept/save'].post.summary").value("保存方法"))
                .andExpect(jsonPath("$.components.schemas.ValidListDept.type").value("array"));
    }

    @Test
    void helpers() throws Exception {
        // A UUID with its dashes removed: 32 lowercase hex characters.
        assertTrue(BaseController.getUUID().matches("[0-9a-f]{32}"));
        assertEquals("Dept", controller.getClassName(new Dept()));
        assertInstanceOf(Dept.class, controller.getGenericInstance());

        // An "ORA-" code found in DB_ERROR_CODE gives its mapped text. An unknown code gives the
        // text between "ORA-nnnnn: " and "(", trailing space kept. A cause without a code falls
        // back to the outer message. No cause gives the exception's own message, which may be
        // null.
        assertEquals("表或视图不存在", controller.getMsgFromException(
                new RuntimeException("outer", new SQLException("ORA-00942: table or view does not exist (x)"))));
        assertEquals("some reason ", controller.getMsgFromException(
                new RuntimeException("outer", new SQLException("ORA-12345: some reason (x)"))));
        assertEquals("outer", controller.getMsgFromException(
                new RuntimeException("outer", new SQLException("Duplicate entry"))));
        assertEquals("no cause", controller.getMsgFromException(new RuntimeException("no cause")));
        assertNull(controller.getMsgFromException(new RuntimeException()));
    }
}
