/*
 * Exposes Dept over REST at /dept, with handlers inherited from BaseController and typed by
 * DeptService.
 */
package com.selmero.example;

import com.selmero.basic.controller.BaseController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dept")
public class DeptController extends BaseController<Dept, DeptService> {
}
