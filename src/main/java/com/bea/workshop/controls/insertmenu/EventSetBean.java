package com.bea.workshop.controls.insertmenu;

import com.bea.wlw.template.TemplateBeanAdapter;

/**
 * Bean for wrapping information about an event set.
 */
public class EventSetBean extends TemplateBeanAdapter
{
	private String name;
	/**
	 * Never set by the constructor, so getClientName returns null until setClientName is called.
	 */
	private String clientName;

	/**
	 * Constructs a new <code>EventSetBean</code> with the given name.
	 * @param name the name for the event set
	 */
	public EventSetBean( String name )
	{
		super();
		this.name = name;
	}

	/**
	 * Gets the name of the event set
	 * @return the name of the event set
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the event set
	 * @param name the name of the event set
	 */
	public void setName( String name )
	{
		// Only the stored value changes; the client name is not derived from it and keeps its own
		// value.
		this.name = name;
	}

	/**
	 * Gets the client name for the event set. The client name is the name a callback method would use
	 * to fire the event.
	 * @return the client name
	 */
	public String getClientName()
	{
		return clientName;
	}

	/**
	 * Sets the client name for the event set
	 * @param clientName the client name
	 */
	public void setClientName( String clientName )
	{
		this.clientName = clientName;
	}

}
