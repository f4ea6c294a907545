/*
 * Generic Spring MVC CRUD controller: a subclass binds an entity type T and a service S, and
 * inherits endpoints that validate request bodies, hand save, update, delete and query calls to
 * the injected service, and wrap the outcome in ApiResult or PageInfo. The query endpoints share
 * one pattern: a JSON "parameters" string, when present and not empty or the text "null", becomes
 * a QueryWrapper through QueryWrapperUtil; otherwise a null wrapper is passed and the service
 * queries without conditions. Helpers cover setting the primary key by reflection, UUID
 * generation, creating an instance of T and turning database exception text into a message.
 */
package com.selmero.basic.controller;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.selmero.basic.service.BaseService;
import com.selmero.basic.utils.ApiResult;
import com.selmero.basic.utils.Constants;
import com.selmero.basic.utils.DataValidator;
import com.selmero.basic.utils.QueryWrapperUtil;
import com.selmero.basic.utils.ValidList;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.Valid;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * 通用控制层 C(参数为实体)
 * 通用控制层 R(单参数api)
 * 通用控制层 U(参数为实体)
 * 通用控制层 D(单参数api)
 *
 * </p>
 */
@Slf4j
public class BaseController<T, S extends BaseService<T>  > {

    /**
     * Spring injects this by type S, and every endpoint delegates to it, so a matching BaseService
     * bean must exist for each concrete subclass.
     */
    @Autowired
    protected S service;

    /**
     * @param entity(插入单条记录)
     * @return ApiResult
     * @Description: 新增
     */
    @Operation(summary = "保存方法", description = "保存数据方法")
    @PostMapping("/save")
    protected ApiResult save(@Valid @RequestBody T entity, BindingResult result) {
        // With @Valid beside a BindingResult, validation errors are collected instead of thrown,
        // so they are checked first and turned into an error response before the service is
        // reached.
        if (result.hasErrors()) {
            return DataValidator.dataValidator(result);
        }
        // The service reports success as a boolean; false becomes a generic error result rather
        // than an exception.
        if (service.save(entity)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param list(列表)
     * @return ApiResult
     * @Description: 批量插入
     */
    @Operation(summary = "批量保存")
    @PostMapping("/saveBatch")
    public ApiResult saveBatch(@Validated @RequestBody ValidList<T> list, BindingResult result) {
        // Any binding error rejects the whole batch, so nothing is saved when a single element
        // fails.
        if (result.hasErrors()) {
            return DataValidator.dataValidator(result);
        }

        if (service.saveBatch(list)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param entity(根据id更新)
     * @return ApiResult
     * @Description: 修改
     */
    @Operation(summary = "根据Id修改")
    @PutMapping("/updateById")
    protected ApiResult update(@Valid @RequestBody T entity, BindingResult result) {
        if (result.hasErrors()) {
            return DataValidator.dataValidator(result);
        }
        // The update is by primary key, so the body must carry the id of the row to change.
        if (service.updateById(entity)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param list(实体列表)
     * @return ApiResult
     * @Description: 批量修改
     */
    @Operation(summary = "批量修改", description = "批量修改方法，主键由前端一一提供")
    @PutMapping("/updateBatch")
    public ApiResult updateBatch(@Validated @RequestBody ValidList<T> list, BindingResult result) {
        if (result.hasErrors()) {
            return DataValidator.dataValidator(result);
        }
        new ArrayList<>();
        // Each element is updated by its own primary key, which the caller must supply for every
        // element.
        if (service.updateBatchById(list)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param id(主键ID)
     * @return ApiResult
     * @Description: 删除(根据ID)
     */
    @Operation(summary = "根据Id删除单条记录_路径传参方式")
    @DeleteMapping("/deleteById/{id}")
    protected ApiResult delete(@PathVariable("id") String id) {
        // The id comes from a path segment; deleteById below does the same through a request
        // parameter.
        if (service.removeById(id)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param id(主键ID)
     * @return ApiResult
     * @Description: 删除(根据ID)
     */
    @Operation(summary = "根据Id删除单条记录,from-data方式")
    @DeleteMapping("/deleteById")
    protected ApiResult deleteById(@RequestParam("id") String id) {
        if (service.removeById(id)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param ids(主键ID，逗号分隔)
     * @return ApiResult
     * @Description: 删除(根据ID批量删除)
     */
    @Operation(summary = "根据ids批量删除")
    @DeleteMapping("deleteByIds/{ids}")
    protected ApiResult deleteByIds(@PathVariable("ids") String ids, T entity) {
        // Splits the comma-separated path value, so "a1,b2,c3" gives three ids; String.split drops
        // trailing empty entries, but "a,,b" yields an empty middle id.
        List<String> idsList = Arrays.asList(ids.split(","));
        if (service.removeByIds(idsList)) {
            return ApiResult.success();
        }
        return ApiResult.error("error");
    }

    /**
     * @param id(主键)
     * @return ApiResult
     * @Description: 根据主键查询单条记录
     */
    @Operation(summary = "根据给定字段名查询单条记录")
    @GetMapping("/getById")
    protected ApiResult getById(@RequestParam("id") String id) {
        // A row that is not found gives a success result holding null, not an error.
        return ApiResult.success(service.getById(id));
    }

    @Operation(summary = "根据给定字段名查询单条记录")
    @GetMapping("/getById/{id}")
    protected ApiResult getByIdPathVariable(@PathVariable("id") String id) {
        return ApiResult.success(service.getById(id));
    }

    /**
     * @param ：key:参数属性名,Object value:值,T entity:对象类型
     * @return : ApiResult
     * @Description: 根据给定字段名查询单条记录
     */
    @Operation(summary = "根据给定字段名查询单条记录")
    @GetMapping("/selectOne")
    protected ApiResult selectOne(@RequestParam("key") String key, @RequestParam("value") String value, T entity) {
        // 字段名会直接拼入SQL，只允许合法的列名
        if (key == null || !key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            // For example "user_name" passes, while "1name" or "a.b" return an error without any
            // query.
            return ApiResult.error("error");
        }
        QueryWrapper<T> queryWrapper = new QueryWrapper();
        // Builds a single equality condition key = value, and every matching row is returned as a
        // list, not just one.
        queryWrapper.eq(key, value);
        service.list(queryWrapper);
        return ApiResult.success(service.list(queryWrapper));
    }

    /**
     * @param current(当前页)
     * @param pageSize(每页条数)
     * @return ApiResult
     * @Description: 列表分页查询
     */
    @Operation(summary = "分页查询")
    @GetMapping("/listPage")
    protected Object listPage(@RequestParam(value = "current", defaultValue = "1") long current,
                              @RequestParam(value = "pageSize", defaultValue = "15") long pageSize,
                              @RequestParam(value = "parameters", required = false) String parameters)
    {
        QueryWrapper<T> queryWrapper = null;
        // The literal text "null" is treated like an absent or empty parameter, leaving the
        // wrapper null so paging covers all rows.
        if (!"".equals(parameters) && parameters != null && !"null".equals(parameters)) {
            queryWrapper = QueryWrapperUtil.queryWrapper(parameters);
        }
        // With the defaults current=1 and pageSize=15, current=3 covers rows 31 to 45 of the
        // filtered result.
        Page<T> page = service.page(Page.of(current, pageSize), queryWrapper);
        return ApiResult.listPage(page);
    }

    /**
     * @return Result
     * @Description:查询所有-不带分页
     */
    @Operation(summary = "查询所有_无分页")
    @GetMapping("/listAll")
    protected ApiResult<List<T>> listAll() {
        // Loads every row with no condition and no paging.
        List<T> list = service.list();
        return ApiResult.success(list);
    }

    /**
     * @param current(当前页)
     * @param pageSize(每页条数)
     * @return ApiResult
     * @Description: 列表分页查询
     */
    @Operation(summary = "树形分页查询")
    @GetMapping("/listPageTree")
    protected Object listPageTree(@RequestParam(value = "current", defaultValue = "1") long current,
                                  @RequestParam(value = "pageSize", defaultValue = "15") long pageSize,
                                  @RequestParam(value = "pid", defaultValue = "0") String pid,
                                  @RequestParam(value = "parameters", required = false) String parameters)
    {
        QueryWrapper<T> queryWrapper = null;
        if (!"".equals(parameters) && parameters != null && !"null".equals(parameters)) {
            queryWrapper = QueryWrapperUtil.queryWrapper(parameters);
        }
        // Same filter and paging handling as listPage.
        Page<T> page = service.page(Page.of(current, pageSize), queryWrapper);
        //page.getRecords()就是所需结果，一个list集合
        List<T> recordsList = page.getRecords();
        for (int i = 0; i < recordsList.size(); i++) {
            Class<?> aClass = recordsList.get(i).getClass();
            Field[] fields = aClass.getFields();
            for (int j = 0; j < fields.length; j++) {
                Field field = fields[j];
                field.setAccessible(true);
                String fieldName = field.getName();
                if (fieldName.equals("pid")) {
                }
            }
        }
        return ApiResult.listPage(page);
    }

    /**
     * @return PageInfo
     * @Description: Excel导出功能的分页查询
     */
    @Operation(summary = "Excel导出功能的分页查询")
    @GetMapping("/list")
    protected PageInfo list(@RequestParam(value = "page", defaultValue = "1") int page,
                            @RequestParam(value = "limit", defaultValue = "25") int limit,
                            @RequestParam(value = "parameters", required = false) String parameters) {

        QueryWrapper<T> queryWrapper = null;

        String download = null;
        int startRowIndex = 1;//开始下载的数据行
        String excelFileName = null;
        if (!"".equals(parameters) && parameters != null && !"null".equals(parameters)) {
            JSONObject jsonObject = JSONObject.parseObject(parameters);
            queryWrapper = QueryWrapperUtil.queryWrapper(parameters);

            if (jsonObject.containsKey("download")) {
                // Download options come from the first object of the "download" array; that key
                // must hold a JSON array, and startRowIndex must be an integer number for the int
                // cast to work.
                JSONArray downloadArray = (JSONArray) jsonObject.get("download");
                Map map = (Map) downloadArray.get(0);
                download = (String) map.get("download");
                Object obj = map.get("startRowIndex");
                if (obj != null) {
                    startRowIndex = (int) obj;
                }
                excelFileName = (String) map.get("excelFileName");
            }
        }
        // Only download equal to "1" skips paging, so an export gets every matching row; otherwise
        // PageHelper applies page and limit to the next query, which must be the service.list call
        // just below, e.g. page=2 and limit=25 return rows 26 to 50.
        if (!"1".equals(download)) {
            PageHelper.startPage(page, limit);
        }
        List<T> list = service.list(queryWrapper);
        // PageInfo reads the paging totals PageHelper attached to the list; for an unpaged
        // download it describes the whole list as one page.
        PageInfo pageInfo = new PageInfo(list);
        return pageInfo;
    }


    /**
     * @param parameters(查询条件)
     * @return PageInfo
     * @Description: 查询所有-不带分页
     */
    @Operation(summary = "查询所有_非分页")
    @GetMapping("/listNoPage")
    protected PageInfo listNoPage(@RequestParam(value = "parameters", required = false) String parameters) {

        QueryWrapper<T> queryWrapper = null;

        if (!"".equals(parameters) && parameters != null && !"null".equals(parameters)) {
            queryWrapper = QueryWrapperUtil.queryWrapper(parameters);
        }
        // No PageHelper.startPage comes first, so the list holds every matching row and PageInfo
        // wraps it as a single page.
        List<T> list = service.list(queryWrapper);

        PageInfo pageInfo = new PageInfo(list);
        return pageInfo;
    }


    @Deprecated
    @GetMapping("/listPlus")
    protected IPage<T> listPlus(@RequestParam(value = "page", defaultValue = "1") Long page,
                                @RequestParam(value = "limit", defaultValue = "10") Long limit,
                                @RequestParam(value = "parameters", required = false) String parameters) {

        QueryWrapper<T> queryWrapper = null;
        if (!"".equals(parameters) && parameters != null && !"null".equals(parameters)) {
            queryWrapper = QueryWrapperUtil.queryWrapper(parameters);
        }

        // Pages through MyBatis-Plus rather than PageHelper; a null wrapper means no conditions.
        return service.page(new Page<>(page, limit), queryWrapper);
    }


    /**
     * @param entity
     * @param operateFlag
     * @return
     * @Description: 主键自动生成,自动设置
     */
    private String autoSetKey(T entity, String operateFlag) {
        String keyAndValue = "";
        // Only fields declared on the entity's own class are scanned, so a key field inherited
        // from a superclass is not found and the result stays empty.
        Field[] fields = entity.getClass().getDeclaredFields();
        try {
            // The "updateBatch" flag skips the scan and returns the empty string.
            if (!"updateBatch".equals(operateFlag)) {
                for (int i = 0; i < fields.length; i++) {
                    Annotation[] declaredAnnotations = fields[i].getDeclaredAnnotations();
                    boolean hasIt = false;
                    for (int k = 0; k < declaredAnnotations.length; k++) {
                        String tableId = declaredAnnotations[k].annotationType().toString();
                        // Matches the annotation by simple name: annotationType().toString() gives
                        // text like "interface a.b.TableId", and the part after the last dot is
                        // compared, so any annotation named TableId counts, whatever its package.
                        if ("TableId".equals(tableId.substring(tableId.lastIndexOf(".") + 1))) {
                            Field declaredField = entity.getClass().getDeclaredField(fields[i].getName());
                            // Field.toString() ends with the declaring class and the field name
                            // joined by a dot, so the text after the last dot is the field name,
                            // e.g. "id".
                            String keyField = declaredField.toString().substring(declaredField.toString().lastIndexOf(".") + 1);
                            declaredField.setAccessible(true);
                            //保存时候这里没有主键值，修改时候这里有是当前行的主键值
                            if ("save".equals(operateFlag)) {
                                //初始化ID
                                String uuid = getUUID();
                                // The result reads "fieldName:uuid", e.g. "id:" and 32 hex
                                // characters; the same value is written into the entity, which
                                // needs the key field to be a String.
                                keyAndValue = keyField + ":" + uuid;
                                //反射给属性设置值
                                declaredField.set(entity, uuid);
                            } else if ("update".equals(operateFlag)) {
                                // Reports the key already in the entity, e.g. "id:42"; an unset
                                // key gives "id:null".
                                keyAndValue = keyField + ":" + declaredField.get(entity);
                            } else {
                                // Any other flag returns just the key field's name.
                                keyAndValue = keyField;
                            }
                            hasIt = true;
                            break;
                        }
                    }
                    // Stops at the first field carrying the key annotation; later fields are not
                    // examined.
                    if (hasIt) {
                        return keyAndValue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reflection failures are rethrown unchecked with a fixed message; the original
            // exception is only printed, not attached as the cause.
            throw new RuntimeException("主键自动设置值异常！");
        }

        return keyAndValue;
    }

    /**
     * 获得uuid
     *
     * @return String
     */
    public static String getUUID() {
        // A random UUID has 36 characters with four hyphens; removing them leaves 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取实体类名称
     *
     * @param entity（实体）
     * @return:
     */
    public String getClassName(T entity) {
        // Uses the runtime class, so an instance of a subclass of T reports the subclass name.
        return entity.getClass().getSimpleName();
    }

    /**
     * 实例化当前泛型T
     */
    public T getGenericInstance() throws Exception {
        //对应的是当前运行的实例类的直接父类（带泛型参数）
        ParameterizedType ptype = (ParameterizedType) getClass().getGenericSuperclass();
        // Works only when the runtime controller class directly extends BaseController with
        // concrete type arguments, the first being T; a deeper subclass or a raw extension makes
        // the cast fail.
        Class clazz = (Class) ptype.getActualTypeArguments()[0];
        // T needs an accessible no-argument constructor.
        T obj = (T) clazz.newInstance();
        return obj;
    }


    public String getMsgFromException(Exception e) {
        // The cause's message is searched when e has a cause, else e's own; either may be null.
        String msgString = (e.getCause() == null ? e : e.getCause()).getMessage();

        // Only messages containing "ORA-" are parsed; any other message falls through to the final
        // return.
        if (msgString != null && msgString.contains("ORA-")) {
            // Captures the five-digit code and the text after ": " up to the last following "(",
            // e.g. "ORA-12345: value too large (col)" gives "12345" and "value too large ".
            String regex = "ORA\\-(\\d{5}): ([\\s\\S]+)?\\(";

            Matcher matcher = Pattern.compile(regex).matcher(msgString);

            if (matcher.find()) {
                String oraString = matcher.group(1);
                // A non-empty mapped text for the code wins; otherwise the captured text is
                // returned, which is null when the optional group matched nothing.
                String msg = Constants.DB_ERROR_CODE.get(oraString);
                if (!StringUtils.isEmpty(msg)) {
                    return msg;
                }
                return matcher.group(2);
            }
        }

        // Falls back to e's own message, even when the search above used the cause's message.
        return e.getMessage();
    }

}
