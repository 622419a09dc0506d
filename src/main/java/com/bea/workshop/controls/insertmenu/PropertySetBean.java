package com.bea.workshop.controls.insertmenu;

import com.bea.wlw.template.TemplateBeanAdapter;

/**
 * Bean for wrapping information about a property set.
 */
public class PropertySetBean extends TemplateBeanAdapter
{
	/**
	 * Package-private, so classes in this package can read or write it without the accessors.
	 */
	String name;

	/**
	 * Constructs a new <code>PropertySetBean</code> with the given name.
	 * @param name the name of the property set
	 */
	public PropertySetBean( String name )
	{
		super();
		this.name = name;
	}

	/**
	 * Gets the name of the property set
	 * @return the name of the property set
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the property set
	 * @param name the name of the property set
	 */
	public void setName( String name )
	{
		this.name = name;
	}

}
