package com.bea.workshop.controls.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple utility class for producing an annotation and its qualifying attributes
 */
public class Annotation
{
    /**
     * Pairs one attribute name with its value text; both are stored as given.
     */
    private class AttributeValue
    {
        private String attribute;
        private String value;

        private AttributeValue(String attrName,
                String attrValue)
        {
            attribute = attrName;
            value = attrValue;
        }
    }

    private String name;
    /**
     * Keeps insertion order, and a repeated attribute name is added again rather than replaced.
     */
    private List<AttributeValue> values;

    /**
     * Construct a new annotation instance with the given name.
     * <p/>
     *
     * @param aName - The annotation name; if it does NOT begin with an at-sign (@) one will be added.
     */
    public Annotation(String aName)
    {
        this.name = aName;
        this.values = new ArrayList<AttributeValue>();
    }

    /**
     * Add an attribute to the annotation
     * <p/>
     *
     * @param attrName  The name of the attribute being set
     * @param attrValue The value of the attribute being set
     * @return This object
     */
    public Annotation addAttribute(final String attrName,
            final String attrValue)
    {
        this.values.add(new AttributeValue(attrName,
                attrValue));

        return this;
    }

    /**
     * Generate the annotation from its components
     * <p/>
     *
     * @return The annotation string.
     */
    @Override
    public String toString()
    {
        // An empty name makes charAt(0) throw StringIndexOutOfBoundsException.
        final StringBuffer buf = new StringBuffer();

        // Example: name "Control" or "@Control" plus attributes a=1 and b=2 both give
        // "@Control(a=1, b=2)".
        if (this.name.charAt(0) != '@')
            buf.append('@');
        buf.append(this.name);

        // With no attributes the parentheses are left out entirely, giving just "@Control".
        if (!this.values.isEmpty())
        {
            buf.append('(');

            boolean firstTime = true;
            for (AttributeValue attr : this.values)
            {
                if (firstTime)
                    firstTime = false;
                else
                    buf.append(", ");
                buf.append(attr.attribute);
                buf.append('=');
                buf.append(quotify(attr.value));
            }
            buf.append(')');
        }

        return buf.toString();
    }

    /**
     * Returns the value unchanged, so any quotes must already be part of the value passed in.
     */
    private String quotify(final String val)
    {
        return val;
    }
}
