package com.raltato.regexcreator.regexProcessing;

import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinition;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that turn sample text and field definitions into regex strings.
 */
public class RegexGenerator {

    /**
     * This method is private as to allow only static methods.
     */
    private RegexGenerator ()
    {
    }

    public static String replaceSpaces (String iRegexString)
    {
        // replace several consecutive spaces by \s+
        String regexString = "";
        try
        {
            // The replacement is the Java string \\s+, which replaceAll turns into the literal
            // \s+; "a  b\tc" becomes "a\s+b\s+c". On an exception the result stays empty.
            regexString = iRegexString.replaceAll("\\s+", "\\\\s+");
        }
        catch(Exception ex)
        {
            System.err.println("Error with replacing spaces");
        }
        return regexString;
    }

    public static String replaceKeywords (String iRegexString)
    {
        String outRegexString = iRegexString;
        try
        {
            // Each regex metacharacter is escaped here, and each space run becomes \s+; on an
            // exception the string is returned as far as it got.
            outRegexString = outRegexString.replaceAll("([\\\\()+?.|^$*{}\\[\\]])", "\\\\$1");
            outRegexString = replaceSpaces(outRegexString);
        }
        catch(Exception ex)
        {
            System.err.println("Erreur with replacing keywords");
        }

        return outRegexString;
    }

    /**
     * @parameters
     *	iFieldDefList : list of fieldDefinition
     * 	iTextToAnalyze : text used to increment the regexString
     *	iIndexStartStringToAnalyze : offset position
     *	iIndexEndStringToAnalyze : end position
     * @return
     * 	regexString generated
     */
    public static String generateRegexUsingGenericPatternsAndDelimiters(
            Vector iFieldDefList,
            String iTextToAnalyze,
            int iIndexStartStringToAnalyze,
            int iIndexEndStringToAnalyze)
    {
        String regexString = "";	// regex string generated
        Enumeration fieldDefList = iFieldDefList.elements();
        int posFieldDef = 0,		// field definition position in text
                indexFullString = iIndexStartStringToAnalyze,  // indexFullString : position in full textString
                indexEndString = iIndexEndStringToAnalyze;

        // An end index of 0 means the end of the text.
        if (indexEndString == 0)
        {
            indexEndString = iTextToAnalyze.length();
        }

        while (fieldDefList.hasMoreElements())
        {
            FieldDefinition fieldDef = (FieldDefinition)fieldDefList.nextElement();
            posFieldDef = fieldDef.getPosition();

            // add text selected in textPane
            String text = "";
            // The gap between the previous field's end and this field becomes a lazy group (.*?)
            // for a delimiter field, or else escaped literal text. Example: text "id=42;", start
            // 0, a non-delimiter field at 3, length 2, regex \d+ gives "id=\d+" and moves the
            // index to 5.
            if (indexFullString < posFieldDef)
            {
                if (fieldDef.isDelimiter())	// replace index start to index end in string by .*?
                {
                    text += "(.*?)";
                }
                else
                {
                    text = replaceKeywords(iTextToAnalyze.substring(indexFullString, posFieldDef));
                }
                text += fieldDef.getRegexString();
                indexFullString = fieldDef.getPosition()+fieldDef.getSampleTextLength();
            }
            else
            {
                // A field starting at or before the current index adds only its regex, with no gap
                // text.
                text += fieldDef.getRegexString();
                indexFullString = fieldDef.getPosition()+fieldDef.getSampleTextLength();
            }
            regexString += text;
        }

        // if end of string is not reached, finish adding end of text string
        if (indexFullString < indexEndString)
        {
            regexString += replaceKeywords(iTextToAnalyze.substring(indexFullString, indexEndString));
        }

        return regexString;
    }

    public static int countNumberOccSameType(String iText)
    {
        int count = 0;
        // charAt(0) throws on an empty string, so iText must not be empty.
        int firstCharType = getCharType(iText.charAt(0));
        for (int i=0; i<iText.length(); i++)
        {
            char oneChar = iText.charAt(i);
            // if type of char different from fisrt char type break
            if (getCharType(oneChar) == firstCharType)
            {
                count ++;
            }
            else
            {
                break;
            }
        }

        return count;
    }

    public static int getCharType(char iChar)
    {
        // Types are 0 for other characters, 1 for letters and 2 for digits.
        int type = 0;	// char considered as a special char

        if (Character.isLetter(iChar)) type = 1;	// type is Letter
        else if (Character.isDigit(iChar)) type = 2;	// type is Digit

        return type;
    }

    public static String removeParentheses(String iString)
    {
        // delete parenthesis on beginning and end of string
        // ( is \\( and ) is \\)

        String newString = iString;
        // preparing pattern to match, with or without delimiter
        Pattern patternDelimiter = Pattern.compile("\\(\\?:(.*)\\)");
        // Strips one outer pair around the whole string: "(?:a|b)" gives "a|b" and "(x)" gives
        // "x"; anything else is returned unchanged.
        Pattern patternGroup = Pattern.compile("\\((.*)\\)");

        Matcher matcherDelimiter = patternDelimiter.matcher(newString);
        if (matcherDelimiter.matches())
            newString = matcherDelimiter.group(1);
        else
        {
            Matcher matcherGroup = patternGroup.matcher(newString);
            if (matcherGroup.matches())
                newString = matcherGroup.group(1);
        }

        return newString;
    }

    public static int appendMultiplier (String iText, int iStartPos, StringBuffer outRegexString)
    {
        // detect if after letter or digit there are several chars of the same type
        int count = countNumberOccSameType(iText.substring(iStartPos));
        // Counts of 0 or 1 append nothing; the count is returned so the caller can skip that many
        // characters.
        if (count < 2)
        {
            return count;
        }
        // from 2 to 4 occurrences => {count}, 5 or more => +
        if (count < 5)
        {
            outRegexString.append("{");
            outRegexString.append(count);
            outRegexString.append("}");
        }
        else
        {
            outRegexString.append("+");
        }

        return count;
    }

    public static void addValueToRegex (FieldDefinition ioFieldDefinition, String iNewValue)
    {
        String newRegexString = "";

        // Only delimiter fields change: "(?:a|b)" plus "c" becomes "(?:a|b|c)". The new value is
        // appended unescaped.
        if (ioFieldDefinition.isDelimiter())
        {
            // remove brackets to allow adding new value
            newRegexString = RegexGenerator.removeParentheses(ioFieldDefinition.getRegexString());
            // add new value to regexstring
            newRegexString += "|" + iNewValue;
            // add non capturing symbol (?:)
            newRegexString = "?:" + newRegexString;
            // add brackets
            newRegexString = RegexGenerator.addParentheses(newRegexString);

            // set fieldDef regex string
            ioFieldDefinition.setRegexString(newRegexString);
        }
    }

    public static String addParentheses(String iText)
    {
        return "(" + iText + ")";
    }

    /**
     * Method used to transform word into generic regex
     * @param iText text to transform
     * @return generic regex
     */
    public static String createRegexFromText(
            String iText)
    {
        StringBuffer outRegexString = new StringBuffer();
        try
        {
            int i=0;
            while (i<iText.length())
            {
                char oneChar = iText.charAt(i);
                int count = 1;

                // Example: "ab12-" becomes "\w{2}\d{2}-"; a run of five or more letters becomes
                // "\w+".
                if (Character.isLetter(oneChar))
                {
                    outRegexString.append("\\w");
                    // detect if after letter there are several letters
                    count = appendMultiplier(iText, i, outRegexString);
                    i+=count;
                }
                else if (Character.isDigit(oneChar))
                {
                    outRegexString.append("\\d");
                    count = appendMultiplier(iText, i, outRegexString);
                    i+=count;
                }
                else
                {
                    // escape special characters
                    // A single character goes through replaceKeywords, so a space becomes \s+.
                    outRegexString.append(RegexGenerator.replaceKeywords(String.valueOf(oneChar)));
                    i++;
                }
            }
        }
        catch(Exception ex)
        {
            System.err.println("Erreur with replace");
        }

        return outRegexString.toString();
    }

    /**
     * Method used to generate list regex
     * @param iIsGroup : use parentheses (true) or parentheses with delimiter
     * @param iValueList : list of words
     * @return regex string
     */
    String generateListRegexFromValueList(
            boolean iIsGroup,
            Vector  iValueList)
    {
        String regexString = "";

        Enumeration enumValueList = iValueList.elements();
        // generate regex for each list element
        while (enumValueList.hasMoreElements())
        {
            String value = (String)enumValueList.nextElement();

            // Joins the values with |; ["a","b"] with iIsGroup false gives "(?:a|b)", and an empty
            // list gives "(?:)".
            if (regexString.equalsIgnoreCase("")) // if 1st iteration regexString empty
            {
                regexString = value;
            }
            else
            {
                regexString += "|" + value;
            }
        }

        // manage delimiter or not
        if (iIsGroup == false)
            // add non capturing symbol (?:)
        {
            regexString = "?:" + regexString;
        }
        // add parentheses
        regexString = RegexGenerator.addParentheses(regexString);

        return regexString;
    }
}
