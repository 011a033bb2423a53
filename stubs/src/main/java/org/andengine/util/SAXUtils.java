// Stand-in for AndEngine (GLES2): reads required attributes of an XML element (a missing one throws IllegalArgumentException).
package org.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
	private SAXUtils() {
	}

	public static String getAttributeOrThrow(Attributes pAttributes, String pAttributeName) {
		String value = pAttributes.getValue("", pAttributeName);
		if (value == null) {
			value = pAttributes.getValue(pAttributeName);
		}
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + pAttributeName + "'");
		}
		return value;
	}

	/** A value that is not an int throws NumberFormatException (an IllegalArgumentException). */
	public static int getIntAttributeOrThrow(Attributes pAttributes, String pAttributeName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pAttributeName).trim());
	}
}
