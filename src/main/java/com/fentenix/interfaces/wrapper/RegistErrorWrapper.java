package com.fentenix.interfaces.wrapper;

/**
 * 注册错误包裹器
 */
public class RegistErrorWrapper
{
}
