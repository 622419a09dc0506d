/*
 * Stand-in for the maker's shared UI library, which no registry serves: completion of Java type
 * names.
 */
package com.bea.workshop.common.ui.text.completion.impl;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.TypeNameRequestor;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.operation.IRunnableContext;

/**
 * Proposes the fully qualified names of the types in a search scope whose simple name starts
 * with the text before the cursor, in name order. The search waits for the Java indexer and runs
 * in the given runnable context.
 */
public class JavaTypeContentProcessor
   implements IContentProposalProvider
{
   private IJavaSearchScope _scope;

   private final int _searchFor;

   private final IRunnableContext _context;

   /**
    * @param searchFor The kind of type searched, an <code>IJavaSearchConstants</code> value such
    *        as <code>TYPE</code>, <code>CLASS</code> or <code>INTERFACE</code>.
    */
   public JavaTypeContentProcessor(IJavaSearchScope scope, int searchFor, IRunnableContext context)
   {
      _scope = scope;
      _searchFor = searchFor;
      _context = context;
   }

   public void setSearchScope(IJavaSearchScope scope)
   {
      _scope = scope;
   }

   public IContentProposal[] getProposals(String contents, int position)
   {
      String prefix = contents.substring(0, position);
      TreeSet<String> names = new TreeSet<String>();
      if (prefix.length() > 0)
      {
         TypeNameRequestor requestor = new TypeNameRequestor()
         {
            @Override
            public void acceptType(int modifiers, char[] packageName, char[] simpleTypeName,
               char[][] enclosingTypeNames, String path)
            {
               StringBuilder name = new StringBuilder();
               if (packageName.length > 0)
               {
                  name.append(packageName).append('.');
               }
               for (char[] enclosing : enclosingTypeNames)
               {
                  name.append(enclosing).append('.');
               }
               names.add(name.append(simpleTypeName).toString());
            }
         };
         try
         {
            _context.run(true, true, monitor ->
            {
               try
               {
                  new SearchEngine().searchAllTypeNames(null, SearchPattern.R_EXACT_MATCH,
                     prefix.toCharArray(), SearchPattern.R_PREFIX_MATCH,
                     _searchFor, _scope, requestor, IJavaSearchConstants.WAIT_UNTIL_READY_TO_SEARCH,
                     monitor);
               }
               catch (JavaModelException e)
               {
                  throw new InvocationTargetException(e);
               }
            });
         }
         catch (InvocationTargetException e)
         {
            Platform.getLog(JavaTypeContentProcessor.class).error(e.getCause().getMessage(), e.getCause());
         }
         catch (InterruptedException e)
         {
            // Cancelled: propose what was found so far.
         }
      }
      List<IContentProposal> proposals = new ArrayList<IContentProposal>();
      for (String name : names)
      {
         proposals.add(new ContentProposal(name));
      }
      return proposals.toArray(new IContentProposal[proposals.size()]);
   }
}
