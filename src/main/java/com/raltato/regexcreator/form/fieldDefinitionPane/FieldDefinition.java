/*
 * Holds one field of the pattern being built: its name, its type ("Group" or "Delimiter"), its
 * regex, its start position in the sample text, and the sample text it came from. Identity rests
 * on the name alone.
 */
package com.raltato.regexcreator.form.fieldDefinitionPane;

import java.io.Serializable;

public class FieldDefinition implements Serializable{
    private String dName;
    private String dRegexString;
    private int dPosition;
    private String dSampleText;
    private String dType;
    /**
     * Leaves every string null and the position 0; the setters fill them in afterwards.
     */
    public FieldDefinition() {
    }
    
    public FieldDefinition(String iName, String iType, String iRegexString, int iPosition, String iSample) {
        this.dName = iName;
        this.dType = iType;
        this.dRegexString = iRegexString;
        this.dPosition = iPosition;
        this.dSampleText = iSample;
    }
    
    /**
     * Two definitions with the same name are equal even when their regex, type or position differ.
     */
    public boolean equals(Object iObject) {
        FieldDefinition fd = (FieldDefinition) iObject;
        return fd.getName().equals(this.dName);
    }
    
    public String getName() {
        return dName;
    }
    
    public void setName(String iName) {
        this.dName = iName;
    }
    
    public String getRegexString() {
        return dRegexString;
    }
    
    public void setRegexString(String iRegexString) {
        this.dRegexString = iRegexString;
    }
    
    public int getPosition() {
        return dPosition;
    }
    
    public void setPosition(int iPosition) {
        this.dPosition = iPosition;
    }
    
    /**
     * A null sample counts as length 0.
     */
    public int getSampleTextLength() {
        if (dSampleText == null)
            return 0;
        else
            return dSampleText.length();
    }
    
    public String getSampleText() {
        return dSampleText;
    }
    
    public void setSampleText(String iSampleText) {
        this.dSampleText = iSampleText;
    }
    
    /**
     * Hashes only the name, matching equals; the name must be set before the object goes into a
     * hash-based collection.
     */
    public int hashCode() {
        return this.dName.hashCode();
    }
    
    public String getType() {
        return dType;
    }
    
    public void setType(String iType) {
        this.dType = iType;
    }
    
    /**
     * The type comparison ignores case, so "delimiter" also counts; the type must be non-null.
     */
    public boolean isDelimiter() {
        return this.getType().equalsIgnoreCase("Delimiter");
    }
    
    public boolean isGroup() {
        return this.getType().equalsIgnoreCase("Group");
    }
    
}
