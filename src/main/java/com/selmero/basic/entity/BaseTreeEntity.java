/*
 * Generic tree node for MyBatis-Plus entities: each node has an id, a parent id in pid, a sort
 * number in rowSort and audit columns, while children holds nested nodes of type E and is not
 * mapped to any column. The id uses input type, so the caller must set it before insert. The
 * creation fields are marked for auto-fill on insert, and the update fields on both insert and
 * update. When an instance serves as a query condition, label is matched with a SQL LIKE that
 * wraps the value in wildcards on both sides. Children are appended through addChildren, which
 * creates the list on first use.
 */
package com.selmero.basic.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 树形结构基类
 *
 * @param <E> 子节点类
 * @param <T> 主键类型
 */
@SuppressWarnings("unused")
@Getter
@Setter
@ToString(callSuper = true)
@Accessors(chain = true)
public class BaseTreeEntity<E, T extends Serializable> {
    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.INPUT)
    @Schema(description = "主键")
    @NotNull(message = "id不能为空")
    protected T id;
    /**
     * 创建时间
     */
    @Schema(description = "创建时间")
    @TableField(value = "create_time", fill = FieldFill.INSERT)
    protected LocalDateTime createTime;
    /**
     * 创建人id
     */
    @Schema(description = "创建人ID")
    @TableField(value = "created_user", fill = FieldFill.INSERT)
    protected T createUser;
    /**
     * 修改时间
     */
    @Schema(description = "修改时间")
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    protected LocalDateTime updateTime;
    /**
     * 修改人id
     */
    @Schema(description = "修改人ID")
    @TableField(value = "updated_user", fill = FieldFill.INSERT_UPDATE)
    protected T updateUser;
    /**
     * 标签名称
     */
    @Schema(description = "名称")
    @NotNull(message = "名称不能为空")
    @Size(max = 255, message = "名称长度不能超过255")
    @TableField(value = "label", condition = "%s LIKE CONCAT('%%',#{%s},'%%')")
    protected String label;
    /**
     * 父id
     */
    @Schema(description = "父ID")
    @TableField(value = "pid")
    protected T pid;
    /**
     * 排序号
     */
    @Schema(description = "排序号")
    @TableField(value = "sort_value")
    protected Integer rowSort;
    /**
     * 子节点集合
     */
    @Schema(description = "子节点", hidden = true)
    @TableField(exist = false)
    protected List<E> children;

    public BaseTreeEntity() {
        super();
    }

    /**
     * Creates the list only when it is absent, so repeated calls keep any children already added.
     */
    @JsonIgnore
    public void initChildren() {
        if (this.getChildren() == null) {
            this.setChildren(new ArrayList<>());
        }
    }

    @JsonIgnore
    public void addChildren(E e) {
        // Required because children starts as null, and adding to it directly would throw a
        // NullPointerException.
        this.initChildren();
        this.children.add(e);
    }
}
