package com.tormeria.doctor.ca.entity.mzjh;

/**
 * 获取授权码（输入六位密码后）的请求体，调用方不带字段
 */
public class AppAuthorizeEntity {
}
