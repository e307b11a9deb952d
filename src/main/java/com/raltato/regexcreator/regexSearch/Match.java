/*
 * Holds the offsets of one match's groups in dGroups, which RegexSearch.insertAllGroups fills.
 */
package com.raltato.regexcreator.regexSearch;

public class Match {
	MatchedGroup[] dGroups;
	
	MatchedGroup getMatchedGroup(int iGroupNo)
	{
		return dGroups[iGroupNo];
	}
	
	/**
	 * Slot 0 is the whole match, so 3 slots give a count of 2.
	 */
	int groupCount()
	{
		return dGroups.length - 1;
	}
	
	int getMatchStart(int iGroupNo)
	{
		return dGroups[iGroupNo].getStartPos();
	}
	
	int getMatchEnd(int iGroupNo)
	{
		return dGroups[iGroupNo].getEndPos();
	}
}
