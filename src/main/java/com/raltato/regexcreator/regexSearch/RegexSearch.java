/*
 * Compiles a regex with the global RegexOptions flags, stores each non-empty match in a text as a
 * Match, and answers queries by match index and group index. The constructor compiles and searches
 * at once, so results are ready on return. Each search call appends to the same list.
 */
package com.raltato.regexcreator.regexSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexSearch implements IRegexSearch {

    Pattern dPattern;
    private String dRegex;
    private CharSequence dSearchText;

    /**
     * A bad regex throws PatternSyntaxException from compile before any search runs. Because
     * search is called virtually, a subclass's override runs here.
     */
    public RegexSearch(String iRegex, CharSequence iText)
            throws PatternSyntaxException {
        dRegex = iRegex;
        dSearchText = iText;
        dPattern = Pattern.compile(iRegex, RegexOptions.GetCompileFlags());
        search(iText);
    }

    /**
     * Zero-length matches are skipped. Offsets are taken from iText, while getMatchText slices the
     * text given to the constructor.
     */
    public void search(CharSequence iText) {
        if (iText.length() <= 0) {
            return;
        }
        Matcher matcher = getPattern().matcher(iText);

        while (matcher.find()) {
            if (matcher.group().length() > 0) {
                insertAllGroups(matcher);
            }
        }
    }

    /**
     * Allocates groupCount + 1 slots so that slot 0 holds the whole match; a group that took no
     * part is stored as -1, -1.
     */
    protected void insertAllGroups(Matcher matcher) {
        Match match = new Match();
        int groupCount = matcher.groupCount() + 1;
        match.dGroups = new MatchedGroup[groupCount];
        for (int i = 0; i < groupCount; i++) {
            match.dGroups[i] = new MatchedGroup(matcher.start(i), matcher.end(i));
        }
        dMatches.add(match);
    }
    /**
     * Initialised at its declaration, which runs before the constructor body, so the list exists
     * when the constructor calls search.
     */
    private List dMatches = new ArrayList(); // List of Match objects

    public String getRegex() {
        return dRegex;
    }

    public CharSequence getSearchText() {
        return dSearchText;
    }

    /**
     * A start of -1 marks a group that took no part, and it is returned as an empty string.
     */
    public CharSequence getMatchText(int iMatchNo, int iGroupNo) {
        Match match = (Match) dMatches.get(iMatchNo);
        if (match.getMatchedGroup(iGroupNo).getStartPos() < 0)
        {
            return "";
        }
        else
        {
            System.out.println("start=" + match.getMatchedGroup(iGroupNo).getStartPos());
            System.out.println("end=" + match.getMatchedGroup(iGroupNo).getEndPos());
            return dSearchText.subSequence(match.getMatchedGroup(iGroupNo).getStartPos(), match.getMatchedGroup(iGroupNo).getEndPos());
        }
    }

    /**
     * Excludes group 0, the whole match.
     */
    public int getGroupCount(int iMatchNo) {
        return ((Match) dMatches.get(iMatchNo)).groupCount();
    }

    public int getMatchEnd(int iMatchNo, int iGroupNo) {
        return ((Match) dMatches.get(iMatchNo)).getMatchEnd(iGroupNo);
    }

    public int getMatchStart(int iMatchNo, int iGroupNo) {
        return ((Match) dMatches.get(iMatchNo)).getMatchStart(iGroupNo);
    }

    public int getMatchCount() {
        return dMatches.size();
    }

    /**
     * @param iRegex the dRegex to set
     */
    public void setRegex(String iRegex) {
        this.dRegex = iRegex;
    }

    /**
     * @return the dMatches
     */
    public List getMatches() {
        return dMatches;
    }

    /**
     * @param iPattern the dPattern to set
     */
    public void setPattern(Pattern iPattern) {
        this.dPattern = iPattern;
    }

    /**
     * @return the dPattern
     */
    public Pattern getPattern() {
        return dPattern;
    }
}
