/*
 * Stand-in for the maker's template library, which no registry serves: the base class of the
 * template beans.
 */
package com.bea.wlw.template;

/**
 * Base class for template beans; subclasses only add JavaBean properties.
 */
public class TemplateBeanAdapter
   implements ITemplateBean
{
}
