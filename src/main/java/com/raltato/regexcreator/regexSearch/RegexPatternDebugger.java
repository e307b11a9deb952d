/*
 * Finds the longest prefix of the regex that compiles and matches the text, dropping one trailing
 * character at a time.
 */
package com.raltato.regexcreator.regexSearch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexPatternDebugger extends RegexSearch {

    public RegexPatternDebugger(String iRegex, CharSequence iText) throws PatternSyntaxException {
        super(iRegex, iText);
    }

    /**
     * Runs from the RegexSearch constructor, after the full regex has compiled. For example, "abx"
     * on "abc" finds nothing, then "ab" matches, which ends the loop and leaves getRegex as "ab".
     * Prefixes that fail to compile are skipped, and empty matches are kept here.
     */
    public void search(CharSequence iText) {
        int index = getRegex().length();
        boolean works = false;
        Matcher matcher = null;

        for (; !works && (index >= 1); index--) {
            setRegex(getRegex().substring(0, index));
            try {
                System.out.println("Using Regex : " + getRegex());
                setPattern(Pattern.compile(getRegex(), RegexOptions.GetCompileFlags()));
                matcher = getPattern().matcher(iText);
                while (matcher.find()) {
                    works = true;
                    insertAllGroups(matcher);
                }
            } catch (PatternSyntaxException e) {
                System.out.println("Pattern syntax error");
            }
        }
    }
}
