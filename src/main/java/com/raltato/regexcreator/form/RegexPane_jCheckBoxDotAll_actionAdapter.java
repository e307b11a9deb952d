/*
 * Forwards each action event unchanged to jCheckBoxDotAll_actionPerformed on the RegexPatternPane
 * given at construction, which does all the handling.
 */
package com.raltato.regexcreator.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegexPane_jCheckBoxDotAll_actionAdapter implements ActionListener
{
	RegexPatternPane adaptee;

	RegexPane_jCheckBoxDotAll_actionAdapter(RegexPatternPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jCheckBoxDotAll_actionPerformed(e);
	}
}
