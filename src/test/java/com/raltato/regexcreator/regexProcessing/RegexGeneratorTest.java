/*
 * Checks text-to-regex conversion, adding values to fields, and building a whole pattern from
 * field definitions.
 */
package com.raltato.regexcreator.regexProcessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinition;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class RegexGeneratorTest {

    /**
     * Traced: abcde → \w+, 1 → \d, space → \s+, xyz → \w{3}. Then * and [ ] are escaped, and 2024
     * → \d{4}.
     */
    @Test
    void textBecomesRunsOfLettersAndDigitsWithEscapedKeywordsAndSpaces() {
        // five letters or more give +, two to four give {n}, one gives nothing
        assertEquals("\\w+\\d\\s+\\w{3}\\*\\[\\d{4}\\]", RegexGenerator.createRegexFromText("abcde1 xyz*[2024]"));
    }

    /**
     * A delimiter's alternatives are rebuilt as one non-capturing group, even when the delimiter
     * starts as a capturing "(x)". A group field keeps its regex.
     */
    @Test
    void addingAValueRebuildsADelimitersAlternativesAndLeavesAGroupAlone() {
        FieldDefinition delimiter = new FieldDefinition("Delimiter1", "Delimiter", "(?:a|b)", 0, "a");
        RegexGenerator.addValueToRegex(delimiter, "c");
        assertEquals("(?:a|b|c)", delimiter.getRegexString());
        FieldDefinition captured = new FieldDefinition("Delimiter2", "Delimiter", "(x)", 0, "x");
        RegexGenerator.addValueToRegex(captured, "y");
        assertEquals("(?:x|y)", captured.getRegexString());
        FieldDefinition group = new FieldDefinition("Group1", "Group", "(\\w)", 0, "a");
        RegexGenerator.addValueToRegex(group, "c");
        assertEquals("(\\w)", group.getRegexString());
    }

    @Test
    void generatingFromFieldsFillsTheGapsWithAndWithoutStartAndEnd() {
        String text = "[id] 42 x;end";
        Vector fields = new Vector();
        fields.add(new FieldDefinition("Group1", "Group", "(\\d{2})", 5, "42"));
        fields.add(new FieldDefinition("Delimiter1", "Delimiter", ";", 9, ";"));
        // text before a group is kept escaped, the gap before a delimiter becomes (.*?), end 0 is the text's end
        assertEquals("\\[id\\]\\s+(\\d{2})(.*?);end", RegexGenerator.generateRegexUsingGenericPatternsAndDelimiters(fields, text, 0, 0));
        // Starting at offset 5, where the group begins, drops the bracketed prefix. An end equal
        // to the text's length gives the same tail as end 0.
        assertEquals("(\\d{2})(.*?);end", RegexGenerator.generateRegexUsingGenericPatternsAndDelimiters(fields, text, 5, text.length()));
    }
}
