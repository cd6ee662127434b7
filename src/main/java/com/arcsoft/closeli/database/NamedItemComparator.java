/*
 * Orders CameraGroup items by name with a Chinese-locale Collator, reducing the result to -1, 0 or
 * 1.
 */
package com.arcsoft.closeli.database;

import com.arcsoft.closeli.CameraGroup;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class NamedItemComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		// This is a raw Comparator, so any element that is not a CameraGroup throws
		// ClassCastException.
		CameraGroup item1 = (CameraGroup) o1;
		CameraGroup item2 = (CameraGroup) o2;
		return compareByName(item1,item2);
	}

	/**
	 * @Description 按名称排序
	 * @param item1 对象1
	 * @param item2 对象2
	 * @return int 小于0，在前；大于0，在后；等于0，顺序不变
	 */
	public int compareByName(CameraGroup item1, CameraGroup item2) {
		// A new Collator is fetched on every comparison.
		Collator localCollator = Collator.getInstance(Locale.CHINA);
		int result = localCollator.compare(item1.getName(), item2.getName());
		if(result<0){
			result = -1;
		}else if(result>0){
			result = 1;
		}else{
			result = 0;
		}
		return  result;
	}


}
