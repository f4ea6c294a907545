/*
 * Boots a Spring application that scans all com.selmero packages for components, while MapperScan
 * registers only BaseMapper subinterfaces in com.selmero.example, such as DeptMapper.
 */
package com.selmero.example;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example application using the library: scans com.selmero and only the mapper interfaces.
 */
@SpringBootApplication(scanBasePackages = "com.selmero")
@MapperScan(basePackages = "com.selmero.example", markerInterface = BaseMapper.class)
public class ExampleApplication {

    public static void main(String[] args) {
        // Starts the context, passing the command-line arguments through unchanged.
        SpringApplication.run(ExampleApplication.class, args);
    }
}
