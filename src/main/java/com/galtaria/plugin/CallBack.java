/*
 * Hook that CheckApkUpdater.apkUpdater runs when a newer plug-in is offered.
 */
package com.galtaria.plugin;

/**
 * 插件回调
 */
public interface CallBack {

    boolean execute();

}
