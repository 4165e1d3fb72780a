/*
 * Copies Bundle entries onto a model object by reflection. Each key is matched, ignoring case,
 * against public method names with "set" removed, and the value goes to the first such setter. A
 * nested Bundle is applied recursively to whatever the matching getter-named method returns. List
 * values are skipped, and invoke failures are printed while the loop continues.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class Convert {
	/**
	 * Bundle 객체를 객체의 getter, setter 함수를 이용하여 세팅함
	 */
	public static void BundleToModel(Object model, Bundle bundle) {
		Method[] methods = model.getClass().getMethods();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			Object value = bundle.get(key);
			for (Method method : methods) {
				try {
					if (value instanceof Bundle) {
						// replaceAll drops every "get", not just the prefix: "getTarget" becomes
						// "Tar", so the key "target" does not match it.
						if (method.getName().replaceAll("get", "").equalsIgnoreCase(key)) {
							BundleToModel(method.invoke(model), (Bundle) value);
						}
					} else if (value instanceof List) {
						for (Object object : (List<?>) value) {
						}
					} else {
						if (method.getName().replaceAll("set", "").equalsIgnoreCase(key)) {
							method.invoke(model, value);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
