package com.dravitro.record.commmon.utils;

/**
 * <p>
 *  日志记录是的可选类型
 * </p>
 */
public enum EventLogType {
		/**
		 * Printed by name in brackets, for example [Error].
		 */
		Info, Error, Warn
}
