/*
 * Builds script fragments for JavaScript or VBScript by reading a pairs table at base offset plus
 * language, and tells HTMLTag which tags get no end tag.
 */
package com.lorvotor.ultrachart.render.activeimage;

public class ScriptConstants
{
	// values come in pairs, indexed by base offset + language
	private static String [] constants =
	{
		"JavaScript","VBScript",
		"function ", "Sub "," {","","} // end function","End Sub 'end function",
		";","","//","'"
	};
	private static String [] tags =
	{
		"<SCRIPT language=\"","</SCRIPT>"
	};



	public static String [] excludeEndTags =
	{
		"AREA"
	};
	/**
	 * Matching is case-insensitive through upper-casing, so "area" also skips its end tag.
	 */
	public static boolean excludeEndTag( String lookFor )
	{
		boolean found = false;
		for (int i=0; i< excludeEndTags.length;i++)
		{
			if ( lookFor.toUpperCase().equals(excludeEndTags[i]) )
			{
				found = true;
				break;
			}
		}
		return found;
	}

	int language;
	public ScriptConstants()
	{
		language = ScriptLanguage.JAVA_SCRIPT;
	}
	public ScriptConstants(int lang)
	{
		language = lang;
	}
	public int getLanguage()
	{
		return language;
	}

	public void setLanguage(int lang)
	{
		language = lang;
	}

	/**
	 * The language must be 0 or 1; other values read another pair's entry or run past the table.
	 */
	public String getName()
	{
		return constants[language];
	}

	public String getTagBegin()
	{
		return tags[0]+constants[language]+"\">";
	}


	public String getTagEnd()
	{
		return tags[1];
	}

	public String getFuncOpen(String functionName,String parms)
	{
		// VBScript with f and a gives "Sub f(a)"; JavaScript gives "function f(a) {".
		return constants[2+language]+functionName+"("+parms+")"+constants[4+language];
	}

	public String getFuncCall(String functionName,String parms)
	{
		// VBScript calls pass their arguments without parentheses.
		if ( language == ScriptLanguage.JAVA_SCRIPT )
			return functionName+"("+parms+");";
		return functionName+" "+parms+" ";
	}

	public String getFuncClose()
	{
		return constants[6+language];
	}
	public String getStmtTerm()
	{
		return constants[8+language];
	}
	public String getCommentChar()
	{
		return constants[10+language];
	}
}
