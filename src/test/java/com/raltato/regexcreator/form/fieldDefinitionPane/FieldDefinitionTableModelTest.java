/*
 * Checks how the field table model numbers a new name from the names already in the table.
 */
package com.raltato.regexcreator.form.fieldDefinitionPane;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FieldDefinitionTableModelTest {

	@Test
	void nextFieldNameFollowsTheHighestNumberOfItsPrefixOnly() {
		FieldDefinitionTableModel model = new FieldDefinitionTableModel();
		for (String name : new String[] { "Group3", "Group1", "Group7x", "Delimiter9" })
			model.addField(new FieldDefinition(name, "Group", "a", 0, "a"));
		// Group3 and Group1 give Group4, and Group7x is not counted. Delimiter9 gives Delimiter10,
		// and a prefix with no names yet starts at 1.
		assertEquals("Group4", model.generateNextFieldName("Group"));
		assertEquals("Delimiter10", model.generateNextFieldName("Delimiter"));
		assertEquals("Field1", model.generateNextFieldName("Field"));
	}
}
