/*
 * Integer codes used as the language offset into ScriptConstants' tables.
 */
package com.lorvotor.ultrachart.render.activeimage;

public class ScriptLanguage
{
	public final static int JAVA_SCRIPT = 0;
	public final static int VB_SCRIPT = 1;
}
