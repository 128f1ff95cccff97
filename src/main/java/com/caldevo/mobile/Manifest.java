/*
 * Declares the package's JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.caldevo.mobile;

public final class Manifest
{
		public static final class permission
		{
				public static final String JPUSH_MESSAGE = "com.caldevo.mobile.permission.JPUSH_MESSAGE";
		}
}
