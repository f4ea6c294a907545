/*
 * Empty serializable base type; Lombok @Data generates its equals, hashCode and toString.
 */
package com.selmero.basic.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
