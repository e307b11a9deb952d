/*
 * Offsets of one group as Matcher.start and Matcher.end give them: end is exclusive, and both are
 * -1 when the group took no part.
 */
package com.raltato.regexcreator.regexSearch;

public class MatchedGroup {
	
	private int dStartPos;
	private int dEndPos;
	
	public MatchedGroup(int iStartPos, int iEndPos)
	{
		dStartPos = iStartPos;
		dEndPos = iEndPos;
	}
	
	public void setEndPos(int iEndPos)
	{
		dEndPos = iEndPos;
	}

	public int getEndPos()
	{
		return dEndPos;
	}

	public void setStartPos(int iStartPos)
	{
		dStartPos = iStartPos;
	}

	public int getStartPos()
	{
		return dStartPos;
	}
}
