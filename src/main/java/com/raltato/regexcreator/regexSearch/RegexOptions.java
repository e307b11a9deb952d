/*
 * Process-wide switches for how searches compile patterns. Each RegexSearch reads them through
 * GetCompileFlags when it compiles, so a change only affects patterns compiled afterwards.
 */
package com.raltato.regexcreator.regexSearch;

import java.util.regex.Pattern;

public class RegexOptions {
	private static boolean dMultiline = false;
	private static boolean dDotAll = false;
	private static boolean dCaseInsensitive = false;
	
	private RegexOptions(){
	}
	
	public static void SetDotAll(boolean iDotAll)
	{
		dDotAll = iDotAll;
	}

	public static boolean IsDotAll()
	{
		return dDotAll;
	}

	public static void SetMultiline(boolean iMultiline)
	{
		dMultiline = iMultiline;
	}

	public static boolean IsMultiline()
	{
		return dMultiline;
	}

	public static void SetCaseInsensitive(boolean iCaseInsensitive)
	{
		dCaseInsensitive = iCaseInsensitive;
	}

	public static boolean IsCaseInsensitive()
	{
		return dCaseInsensitive;
	}
	
	/**
	 * Each flag is a distinct bit and is added at most once, so the sum equals a bitwise OR; for
	 * example, multiline plus case-insensitive gives MULTILINE + CASE_INSENSITIVE, and no options
	 * give 0.
	 */
	public static int GetCompileFlags()
	{
		int compileFlags = 0;
		
		if (IsMultiline())
		{
			compileFlags += Pattern.MULTILINE;
		}
		
		if (IsDotAll())
		{
			compileFlags += Pattern.DOTALL;
		}
		
		if (IsCaseInsensitive())
		{
			compileFlags += Pattern.CASE_INSENSITIVE;
		}
		
		return compileFlags;
	}
}
