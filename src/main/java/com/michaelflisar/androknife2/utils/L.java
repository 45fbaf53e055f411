/*
 * Thin logging wrapper over SLF4J that picks a logger by tag, object class or class, and prefixes
 * each message with that name and the caller's source line number.
 */
package com.michaelflisar.androknife2.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class L {

	private static String buildPrefix(Object _this) {
		// Index 4 relies on a fixed call depth: buildPrefix must be called directly from a public
		// L method, or another frame's line number is printed.
		String heading = "[" + _this.getClass().getSimpleName() + "-" + Thread.currentThread().getStackTrace()[4].getLineNumber() + "]\t";
		return heading;
	}

	private static String buildPrefix(Class<?> _class) {
		String heading = "[" + _class.getSimpleName() + "-" + Thread.currentThread().getStackTrace()[4].getLineNumber() + "]\t";
		return heading;
	}

	private static String buildPrefix(String TAG) {
		String heading = "[" + TAG + "-" + Thread.currentThread().getStackTrace()[4].getLineNumber() + "]\t";
		return heading;
	}

	private static String formatThrowable(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		// The message comes first, then the full stack trace as printStackTrace writes it.
		String msg = e.getMessage() + "\n" + sw.toString();
		return msg;
	}

	public static void debug(String TAG, String msg) {
		// The logger is named by the tag string, not by a class.
		Logger log = LoggerFactory.getLogger(TAG);
		log.debug(buildPrefix(TAG) + msg);
	}

	public static void debug(Object _this, String msg) {
		Logger log = LoggerFactory.getLogger(_this.getClass());
		log.debug(buildPrefix(_this) + msg);
	}

	public static void debug(Class<?> _class, String msg) {
		Logger log = LoggerFactory.getLogger(_class);
		log.debug(buildPrefix(_class) + msg);
	}

	public static void error(Object _this, Exception e) {
		Logger log = LoggerFactory.getLogger(_this.getClass());
		log.error(buildPrefix(_this) + formatThrowable(e));
	}

	public static void error(Class<?> _class, Exception e) {
		Logger log = LoggerFactory.getLogger(_class);
		log.error(buildPrefix(_class) + formatThrowable(e));
	}

	public static void error(String TAG, String msg) {
		Logger log = LoggerFactory.getLogger(TAG);
		log.error(buildPrefix(TAG) + msg);
	}
}
