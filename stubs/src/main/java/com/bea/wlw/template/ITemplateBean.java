/*
 * Stand-in for the maker's template library, which no registry serves: a bean whose JavaBean
 * properties fill a template (see TemplateService).
 */
package com.bea.wlw.template;

/**
 * A bean handed to a template; the template reads its JavaBean properties by name.
 */
public interface ITemplateBean
{
}
