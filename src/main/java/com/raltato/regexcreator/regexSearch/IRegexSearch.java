/*
 * Contract for a regex search: run search on a text, then read each match's groups by match index
 * and group index.
 */
package com.raltato.regexcreator.regexSearch;

public interface IRegexSearch {
	public void search(CharSequence iText);
	public String getRegex();
	public CharSequence getSearchText();
	public int getMatchCount();
	public int getGroupCount(int iMatchNo);
	public CharSequence getMatchText(int iMatchNo, int iGroupNo);
	public int getMatchStart(int iMatchNo, int iGroupNo);
	public int getMatchEnd(int iMatchNo, int iGroupNo);
	
}
