/*
 * Holds shared string constants and two lookup tables that map short string codes to values. Both
 * tables are public static HashMaps filled by static initializer blocks, which Java runs once, in
 * textual order, when the class is first initialized, so any code that reads them through the
 * class sees them fully populated. DOWNLOAD_BUSINESS turns a numeric download-type code into a
 * business name, and DB_ERROR_CODE turns a five-digit Oracle error number into a Chinese message.
 * The class declares no instance state, so implementing Serializable writes no field data, because
 * static fields are never serialized.
 */
package com.selmero.basic.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so an instance carries nothing, and callers use the fields directly
 * through the class name.
 */
public class Constants implements Serializable {
    /**
     * Both charset strings have the form language_territory.charset and differ only after the dot,
     * where GBK is replaced by the UTF-8 based AL32UTF8.
     */
    public static final String DB_CHARSET_ZHS16GBK = "SIMPLIFIED CHINESE_CHINA.ZHS16GBK";

    public static final String DB_CHARSET_AL32UTF8 = "SIMPLIFIED CHINESE_CHINA.AL32UTF8";

    /**
     * 定义form-data
     */
    public static final String FILE_FORM_DATA = "multipart/form-data";

    /**
     * treegrid id字段名称
     */
    public static final String TREE_GRID_ID = "key";

    /**
     * treegrid parent id字段名称
     */
    public static final String TREE_GRID_PID = "pid";
    /**
     * 所有表通用字段：创建人
     */
    public static final String DB_CREATEOR = "creataor";
    /**
     * 所有表通用字段：创建时间
     */
    public static final String DB_CREATETIME = "createtime";
    /**
     * 所有表通用字段：更新人
     */
    public static final String DB_UPDATER = "updater";
    /**
     * 所有表通用字段：更新时间
     */
    public static final String DB_UPDATETIME = "updatetime";
    /**
     * 所有表通用字段：创建部门
     */
    public static final String DB_CREATEDEPT = "createdept";

    /**
     * 下载业务
     */
    public static Map<String, String> DOWNLOAD_BUSINESS = new HashMap<>();
    /**
     * Unlike DOWNLOAD_BUSINESS, this field starts null and gets its map only in the second static
     * block. Both blocks run during class initialization, so code outside the class reads it only
     * after that and never sees null.
     */
    public static Map<String, String> DB_ERROR_CODE ;

    /**
     * 初始化下载业务
     */
    static {
        // Keys are decimal strings without padding, so lookups must pass "1" rather than 1 or
        // "01". For example, get("8") yields "reportTemplates", while an unknown code such as "11"
        // yields null from HashMap.get, which callers must handle.
        DOWNLOAD_BUSINESS.put("1", "entrust");
        DOWNLOAD_BUSINESS.put("2", "task");
        DOWNLOAD_BUSINESS.put("3", "project");
        DOWNLOAD_BUSINESS.put("4", "equipment");
        DOWNLOAD_BUSINESS.put("5", "knowledge");
        DOWNLOAD_BUSINESS.put("6", "process");
        DOWNLOAD_BUSINESS.put("7", "commons");
        DOWNLOAD_BUSINESS.put("8", "reportTemplates");
        DOWNLOAD_BUSINESS.put("9", "testPart");
        // The map ends with ten codes, "1" through "10". A new download type needs a put here with
        // its own key, because a repeated key would silently replace the earlier name when
        // HashMap.put overwrites it.
        DOWNLOAD_BUSINESS.put("10", "wordTemplates");
    }

    /**
     * 初始化数据库异常信息
     */
    static {
        // The map is created here rather than at the declaration, so this block must stay ahead of
        // every put below and before any code that reads DB_ERROR_CODE during class
        // initialization.
        DB_ERROR_CODE = new HashMap<String, String>();
        // Keys are the error number as a five-digit, zero-padded string with no prefix. A caller
        // holding the integer 1 must format it as "00001" to match, and a code that is not listed,
        // for example "00912", returns null.
        DB_ERROR_CODE.put("00001","违反唯一约束条件(.)");
        DB_ERROR_CODE.put("00093","必须介于和之间");
        DB_ERROR_CODE.put("00094","要求整数值");
        DB_ERROR_CODE.put("00150","重复的事务处理ID");
        DB_ERROR_CODE.put("00151","无效的事务处理ID");
        DB_ERROR_CODE.put("00816","错误信息无法转换");
        DB_ERROR_CODE.put("00900","无效SQL语句");
        DB_ERROR_CODE.put("00901","无效CREATE命令");
        DB_ERROR_CODE.put("00902","无效数据类型");
        DB_ERROR_CODE.put("00903","表名无效");
        DB_ERROR_CODE.put("00904","无效的标识符");
        DB_ERROR_CODE.put("00905","缺少关键字");
        DB_ERROR_CODE.put("00906","缺少左括号");
        DB_ERROR_CODE.put("00907","缺少右括号");
        DB_ERROR_CODE.put("00908","缺少NULL关键字");
        DB_ERROR_CODE.put("00909","参数个数无效");
        DB_ERROR_CODE.put("00910","指定的长度对于数据类型而言过长");
        DB_ERROR_CODE.put("00911","无效字符");
        DB_ERROR_CODE.put("00913","值过多");
        DB_ERROR_CODE.put("00914","缺少ADD关键字");
        DB_ERROR_CODE.put("00915","当前不允许网络访问字典表");
        DB_ERROR_CODE.put("00917","缺少逗号");
        DB_ERROR_CODE.put("00918","未明确定义列");
        DB_ERROR_CODE.put("00919","无效函数");
        DB_ERROR_CODE.put("00920","无效的关系运算符");
        DB_ERROR_CODE.put("00921","未预期的SQL命令结尾");
        DB_ERROR_CODE.put("00922","缺少或无效选项");
        DB_ERROR_CODE.put("00923","未找到预期FROM关键字");
        DB_ERROR_CODE.put("00924","缺少BY关键字");
        DB_ERROR_CODE.put("00925","缺失INTO关键字");
        DB_ERROR_CODE.put("00926","缺少VALUES关键字");
        DB_ERROR_CODE.put("00927","缺少等号");
        DB_ERROR_CODE.put("00928","缺少SELECT关键字");
        DB_ERROR_CODE.put("00929","缺少句号");
        DB_ERROR_CODE.put("00930","缺少星号");
        DB_ERROR_CODE.put("00931","缺少标识");
        DB_ERROR_CODE.put("00932","不一致的数据类型");
        DB_ERROR_CODE.put("00933","SQL命令未正确结束");
        DB_ERROR_CODE.put("00934","此处不允许使用分组函数");
        DB_ERROR_CODE.put("00935","分组函数的嵌套太深");
        DB_ERROR_CODE.put("00936","缺少表达式");
        DB_ERROR_CODE.put("00937","非单组分组函数");
        DB_ERROR_CODE.put("00938","函数没有足够的参数");
        DB_ERROR_CODE.put("00939","函数的参数过多");
        DB_ERROR_CODE.put("00940","无效的ALTER命令");
        DB_ERROR_CODE.put("00941","群集名缺少");
        DB_ERROR_CODE.put("00942","表或视图不存在");
        DB_ERROR_CODE.put("00943","群集不存在");
        DB_ERROR_CODE.put("00944","没有足够的聚簇列数");
        DB_ERROR_CODE.put("00945","指定的聚簇列不存在");
        DB_ERROR_CODE.put("00946","缺少TO关键字");
        DB_ERROR_CODE.put("00947","没有足够的值");
        DB_ERROR_CODE.put("00948","不再支持ALTERCLUSTER语句");
        DB_ERROR_CODE.put("00949","非法引用远程数据库");
        DB_ERROR_CODE.put("00950","无效DROP选项");
        DB_ERROR_CODE.put("00951","群集非空");
        DB_ERROR_CODE.put("00952","缺少GROUP关键字");
        DB_ERROR_CODE.put("00953","缺少或无效索引名");
        DB_ERROR_CODE.put("00954","缺少IDENTIFIED关键字");
        DB_ERROR_CODE.put("00955","名称已由现有对象使用");
        DB_ERROR_CODE.put("00956","缺少或无效审计选项");
        DB_ERROR_CODE.put("00957","列名重复");
        DB_ERROR_CODE.put("00958","缺少CHECK关键字");
        DB_ERROR_CODE.put("00959","表空间不存在");
        DB_ERROR_CODE.put("00960","选择列表中的命名含糊");
        DB_ERROR_CODE.put("00961","错误的日期/间隔值");
        DB_ERROR_CODE.put("00962","group-by/order-by表达式过多");
        DB_ERROR_CODE.put("00963","不支持的间隔类型");
        DB_ERROR_CODE.put("00964","表名不在FROM列表中");
        DB_ERROR_CODE.put("00965","列别名中不允许*");
        DB_ERROR_CODE.put("00966","缺少TABLE关键字");
        DB_ERROR_CODE.put("00967","缺少WHERE关键字");
        DB_ERROR_CODE.put("00968","缺少INDEX关键字");
        DB_ERROR_CODE.put("00969","缺少ON关键字");
        DB_ERROR_CODE.put("00970","缺少WITH关键字");
        DB_ERROR_CODE.put("00971","缺少SET关键字");
        DB_ERROR_CODE.put("00972","标识过长");
        DB_ERROR_CODE.put("00973","无效的行数估计");
        DB_ERROR_CODE.put("00974","无效PCTFREE值(百分比)");
        DB_ERROR_CODE.put("00975","不允许日期+日期");
        DB_ERROR_CODE.put("00976","此处不允许为LEVEL,PRIOR或ROWNUM");
        DB_ERROR_CODE.put("00977","重复的审计选项");
        DB_ERROR_CODE.put("00978","嵌套分组函数没有GROUTBY");
        DB_ERROR_CODE.put("00979","不是GROUPBY表达式");
        DB_ERROR_CODE.put("00980","同义词转换不再有效");
        DB_ERROR_CODE.put("00981","不能将表和系统审计选项混在一起");
        DB_ERROR_CODE.put("00982","缺少加号");
        DB_ERROR_CODE.put("00984","列在此处不允许");
        DB_ERROR_CODE.put("00985","无效的程序名");
        DB_ERROR_CODE.put("00986","缺少或无效组名");
        DB_ERROR_CODE.put("00987","缺少或无效用户名");
        DB_ERROR_CODE.put("00988","缺少或无效口令");
        DB_ERROR_CODE.put("00989","给出的用户名口令过多");
        DB_ERROR_CODE.put("00990","缺少或无效权限");
        DB_ERROR_CODE.put("00991","过程仅有MAC权限");
        DB_ERROR_CODE.put("00992","REVOKE命令格式无效");
        DB_ERROR_CODE.put("00993","缺少GRANT关键字");
        DB_ERROR_CODE.put("00994","缺少OPTION关键字");
        DB_ERROR_CODE.put("00995","缺少或无效同义词标识");
        DB_ERROR_CODE.put("00996","连接运算符是||而不是|");
        DB_ERROR_CODE.put("00997","非法使用LONG数据类型");
        DB_ERROR_CODE.put("00998","必须使用列别名命名此表达式");
        DB_ERROR_CODE.put("00999","无效的视图名");
        // Entries from "01000" on follow the "00xxx" block in ascending order. That order has no
        // effect on lookup, since HashMap keeps no insertion order, but a key added twice keeps
        // only the last message.
        DB_ERROR_CODE.put("01000","超出打开游标的最大数");
        DB_ERROR_CODE.put("01001","无效的游标");
        DB_ERROR_CODE.put("01002","读取违反顺序");
        DB_ERROR_CODE.put("01003","语句未进行语法分析");
        DB_ERROR_CODE.put("01004","不支持默认用户名特性；登录被拒绝");
        DB_ERROR_CODE.put("01005","未给出口令；登录被拒绝");
        DB_ERROR_CODE.put("01006","赋值变量不存在");
        DB_ERROR_CODE.put("01007","选择列表中没有变量");
        DB_ERROR_CODE.put("01008","并非所有变量都已关联");
        DB_ERROR_CODE.put("01009","缺少法定参数");
        DB_ERROR_CODE.put("01010","无效的OCI操作");
        DB_ERROR_CODE.put("01012","没有登录，没有连接到Oracle");
        DB_ERROR_CODE.put("01013","用户请求取消当前的操作");
        DB_ERROR_CODE.put("01014","ORACLE正在关闭过程中");
        DB_ERROR_CODE.put("01015","循环登录请求");
        DB_ERROR_CODE.put("01016","此函数仅可以在读取后调用");
        DB_ERROR_CODE.put("01017","无效的用户名/口令；拒绝登录");
        DB_ERROR_CODE.put("01018","列不具有LONG数据类型");
        DB_ERROR_CODE.put("01019","无法在用户方分配内存");
        DB_ERROR_CODE.put("01020","未知的上下文状态");
        DB_ERROR_CODE.put("01021","指定的上下文大小无效");
        DB_ERROR_CODE.put("01022","此配置中不支持数据库操作");
        DB_ERROR_CODE.put("01023","未找到游标上下文(无效的游标编号)");
        DB_ERROR_CODE.put("01024","OCI调用中的数据类型无效");
        DB_ERROR_CODE.put("01025","UPI参数超出范围");
        DB_ERROR_CODE.put("01026","赋值列表中存在多个大小>4000的缓冲区");
        DB_ERROR_CODE.put("01027","在数据定义操作中不允许对变量赋值");
        DB_ERROR_CODE.put("01028","内部双工错误");
        // Messages need not be unique: "01028" and "01029" map to the same text, as do "00094" and
        // "02017", so a message alone cannot recover its code.
        DB_ERROR_CODE.put("01029","内部双工错误");
        DB_ERROR_CODE.put("01030","SELECT...INTO变量不存在");
        DB_ERROR_CODE.put("01031","权限不足");
        DB_ERROR_CODE.put("01032","没有这样的用户标识");
        DB_ERROR_CODE.put("01034","ORACLE不可用");
        DB_ERROR_CODE.put("01035","ORACLE只允许具有RESTRICTEDSESSION权限的用户使用");
        DB_ERROR_CODE.put("01036","非法的变量名/编号");
        DB_ERROR_CODE.put("01037","超出最大游标内存");
        DB_ERROR_CODE.put("01039","视图基本对象的权限不足");
        DB_ERROR_CODE.put("01040","口令中的字符无效；登录被拒绝");
        DB_ERROR_CODE.put("01042","不允许使用打开游标分离会话");
        DB_ERROR_CODE.put("01044","缓冲区大小(与变量关联)超出了最大限制");
        DB_ERROR_CODE.put("01045","用户没有CREATESESSION权限；登录被拒绝");
        DB_ERROR_CODE.put("01350","必须指定表空间名");
        DB_ERROR_CODE.put("01400","无法将NULL插入()");
        DB_ERROR_CODE.put("01401","插入的值对于列过大");
        DB_ERROR_CODE.put("01402","视图WITHCHECKOPTIDN违反where子句");
        DB_ERROR_CODE.put("01403","未找到数据");
        DB_ERROR_CODE.put("01404","ALTERCOLUMN将使索引过大");
        DB_ERROR_CODE.put("01405","读取的列值为NULL");
        DB_ERROR_CODE.put("01406","读取的列值被截断");
        DB_ERROR_CODE.put("01407","无法更新()为NULL");
        DB_ERROR_CODE.put("01408","此列列表已编制索引");
        DB_ERROR_CODE.put("01410","无效的ROWID");
        DB_ERROR_CODE.put("01415","太多不同的聚组函数");
        DB_ERROR_CODE.put("01416","两表无法彼此外部连接");
        DB_ERROR_CODE.put("01417","表可以外部连接到至多一个其它的表");
        DB_ERROR_CODE.put("01435","用户不存在");
        DB_ERROR_CODE.put("01436","用户数据中的CONNECTBY循环");
        DB_ERROR_CODE.put("01437","无法连接CONNECTBY");
        DB_ERROR_CODE.put("01442","要修改为NOTNULL的列已经是NOTNULL");
        DB_ERROR_CODE.put("02000","缺少关键字");
        DB_ERROR_CODE.put("02010","缺少主机连接字符串");
        DB_ERROR_CODE.put("02011","重复的数据库链接名");
        DB_ERROR_CODE.put("02012","缺少USING关键字");
        DB_ERROR_CODE.put("02013","缺少CONNECT关键字");
        DB_ERROR_CODE.put("02017","要求整数值");
        DB_ERROR_CODE.put("02023","远程数据库无法对STARTWITH或CONNECTBY谓词求值");
        // The table covers selected codes up to "02024" and is not contiguous; for example,
        // "02014" through "02016" are absent and look up as null.
        DB_ERROR_CODE.put("02024","未找到数据库链接");

    }
}
