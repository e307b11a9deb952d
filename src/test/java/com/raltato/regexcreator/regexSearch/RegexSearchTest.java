/*
 * Checks which matches a regex search keeps, and how the debugger shortens a regex to a prefix
 * that works.
 */
package com.raltato.regexcreator.regexSearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RegexSearchTest {

    @Test
    void zeroLengthMatchesAreDroppedAndAGroupThatTookNoPartGivesEmptyText() {
        // On "bab", "a*(x)?" also matches empty at offsets 0, 2 and 3. Only "a" is kept, and its
        // unused group gives "" with start -1.
        RegexSearch search = new RegexSearch("a*(x)?", "bab");
        assertEquals(1, search.getMatchCount());
        assertEquals("a", search.getMatchText(0, 0).toString());
        assertEquals("", search.getMatchText(0, 1).toString());
        assertEquals(-1, search.getMatchStart(0, 1));
    }

    @Test
    void debuggerSkipsPrefixesThatDoNotCompileAndStopsAtOneCharacter() {
        // "a(b)x" and "a(b)" do not match "a", and "a(b" and "a(" do not compile, so "a" remains.
        // "zq" stops at "z" with no match.
        RegexPatternDebugger skipping = new RegexPatternDebugger("a(b)x", "a");
        assertEquals("a", skipping.getRegex());
        assertEquals(1, skipping.getMatchCount());
        RegexPatternDebugger nothing = new RegexPatternDebugger("zq", "ab");
        assertEquals("z", nothing.getRegex());
        assertEquals(0, nothing.getMatchCount());
    }
}
