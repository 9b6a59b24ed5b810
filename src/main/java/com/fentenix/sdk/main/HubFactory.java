/*
 * Creates plugin objects for the ID, payment-channel and account interfaces from class names by
 * reflection, through a lazily created singleton. Each create method first looks up its own static
 * map by key and returns a cached object when present. Otherwise it loads the class, makes every
 * declared constructor accessible, invokes the first one with no arguments, and caches the result
 * under the key. Reflection failures are logged and yield null. The nested loaders build a
 * URLClassLoader from a jar URL string and load a class through it.
 */
package com.fentenix.sdk.main;

import com.fentenix.interfaces.AccountSDKInterface;
import com.fentenix.interfaces.IDSDKInterface;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.utils.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

/**
 * 工厂 用来实例化 不同module
 * 过程: 利用反射 找到对应需要的插件,对其实例化
 */
class HubFactory {
	private static HubFactory instance = null;
	/**
	 * Keyed by the caller's key, not by class name, so a second call with the same key returns the
	 * first object even if className differs.
	 */
	private static HashMap payChannelCache = new HashMap();//缓存支付通道插件
	private static HashMap idInterfaceCache = new HashMap();//缓存标识通道插件
	private static HashMap accountInterfaceCache = new HashMap();//账号接口插件
	private String tag;
	
	private HubFactory() {
		tag = HubFactory.class.getSimpleName();
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized HubFactory getInstance() {
		if (instance == null) {
			instance = new HubFactory();
		}
		return instance;
	}

	
	
	/**
	 * 利用反射 实例化 一个ID插件 缓存插件
	 * 此方法 创建失败会返回null
	 */
	public IDSDKInterface creatIDInterface(String key,String className){
		IDSDKInterface idsdkController = (IDSDKInterface)idInterfaceCache.get(key);
		if(idsdkController != null){
			return idsdkController;
		}
		try{
			Class clazz = Class.forName(className);
			Constructor[] cs = clazz.getDeclaredConstructors();
			
			
			// After every constructor is made accessible, the isAccessible check in the loop
			// passes for the first one, so the first declared constructor is always the one used.
			AccessibleObject.setAccessible(cs, true);
			
			for(Constructor c : cs){
				if(!c.isAccessible()){
					continue;
				}
				// newInstance is called with no arguments. If the chosen constructor takes
				// parameters, the IllegalArgumentException handler below logs the failure and null
				// is returned.
				idsdkController = (IDSDKInterface) c.newInstance();
				break;
			}
			
			// If the class declares no constructors, null is stored. A later get for the key also
			// sees null and retries creation.
			idInterfaceCache.put(key, idsdkController);
			
		} catch (ClassNotFoundException e) {
			
			Logger.info("实例化账号插件"+className+"失败:类文件找不到");
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.info("实例化账号插件"+className+"失败:实例化异常");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.info("实例化账号插件"+className+"失败:无法访问当前类/方法异常 IllegalAccessException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.info("实例化账号插件"+className+"失败:参数错误异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.info("实例化账号插件"+className+"失败:构造方法内部异常 InvocationTargetException");
			e.printStackTrace();
		}
		// Null after any caught failure; the caller must check it.
		return idsdkController;
	}

	/**
	 * 利用反射 实例化 一个支付插件 缓存插件
	 * 此方法 创建失败会返回null
	 */
	public PayChannelInterface creatPayChannel(String key,String className) {
		// Same lookup-then-reflect sequence as the ID plugin, kept in its own cache map.
		PayChannelInterface payChannel = (PayChannelInterface)payChannelCache.get(key);
		if(payChannel != null){
			return payChannel;
		}
		try{
			Class clazz = Class.forName(className);
			Constructor[] cs = clazz.getDeclaredConstructors(); 
			
			
			AccessibleObject.setAccessible(cs, true);
			
			for(Constructor c : cs){
				if(!c.isAccessible()){
					continue;
				}
				payChannel = (PayChannelInterface) c.newInstance();
				break;
			}
			
			payChannelCache.put(key, payChannel);
			
		} catch (ClassNotFoundException e) {
			Logger.info("实例化支付插件"+className+"失败:类文件找不到");
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.info("实例化支付插件"+className+"失败:实例化异常");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.info("实例化支付插件"+className+"失败:无法访问当前类/方法异常 IllegalAccessException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.info("实例化支付插件"+className+"失败:参数错误异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.info("实例化支付插件"+className+"失败:构造方法内部异常 InvocationTargetException");
			e.printStackTrace();
		}
		// Null when loading or construction failed, so the caller must handle a missing payment
		// channel.
		return payChannel;
	}

	/**
	 * 利用反射 实例化 一个账户插件 缓存插件
	 * 此方法 创建失败会返回null
	 */
	public AccountSDKInterface createAccountInterface(String key,String className) {
		// Uses the account cache, so account plugins never collide with ID or payment plugins that
		// share a key.
		AccountSDKInterface accountController = (AccountSDKInterface) accountInterfaceCache.get(key);
		if(accountController != null){
			return accountController;
		}
		try{
			Class clazz = Class.forName(className);
			Constructor[] cs = clazz.getDeclaredConstructors();
			
			AccessibleObject.setAccessible(cs, true);
			
			for(Constructor c : cs){
				if(!c.isAccessible()){
					continue;
				}
				accountController =  (AccountSDKInterface) c.newInstance();
				break;
			}
			
			accountInterfaceCache.put(key, accountController);
			
		} catch (ClassNotFoundException e) {
			Logger.info("实例化账户插件"+className+"失败:类文件找不到");
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.info("实例化账户插件"+className+"失败:实例化异常");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.info("实例化账户插件"+className+"失败:无法访问当前类/方法异常 IllegalAccessException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.info("实例化账户插件"+className+"失败:参数错误异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.info("实例化账户插件"+className+"失败:构造方法内部异常 InvocationTargetException");
			e.printStackTrace();
		}
		
		return accountController;
	}
	
	
  
    /** 
     * 类加载器Loader 
     */  
    private static class ClazzLoader {  
        /**
         * Delegates to the given loader, which throws ClassNotFoundException if neither it nor its
         * parents can find the class.
         */
        public static Class instance(URLClassLoader loader,String fullClazzName) throws ClassNotFoundException{  
            return loader.loadClass(fullClazzName);  
        }  
    }  
    
  
    /** 
     * Jar文件加载器 
     */  
    private static class JarLoader {  
        public static URLClassLoader loadJar(String jarfile) throws MalformedURLException{  
            // The string must be a full URL, such as a "file:" URL to the jar; otherwise the URL
            // constructor throws MalformedURLException.
            URL[] url = {new URL(jarfile)};  
            return new URLClassLoader(url);  
        }  
    } 
	
}
