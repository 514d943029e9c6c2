/*
 * Creates an ICU SimpleDateFormat for the given pattern using the default locale.
 */
package com.lanvavex.nic.lanvavex;

import android.icu.text.SimpleDateFormat;

abstract public class DateFormatFactory {

	public static SimpleDateFormat createDateFormat(String pattern){
		return new SimpleDateFormat(pattern);
	}

}
