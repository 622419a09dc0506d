/*
 * Stand-in for the maker's shared UI library, which no registry serves: a text field that
 * suggests completions.
 */
package com.bea.workshop.common.ui.text;

import com.bea.workshop.common.ui.text.completion.impl.JavaTypeContentProcessor;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A composite holding one text field; Ctrl+Space proposes completions of the typed text from a
 * {@link JavaTypeContentProcessor}, and a chosen proposal replaces the text.
 */
public class SuggestionTextField
   extends Composite
{
   private final Text _text;

   public SuggestionTextField(Composite parent, int style, JavaTypeContentProcessor processor)
   {
      super(parent, style);
      setLayout(new FillLayout());
      _text = new Text(this, SWT.BORDER);
      ContentProposalAdapter adapter = new ContentProposalAdapter(_text, new TextContentAdapter(),
         processor, KeyStroke.getInstance(SWT.MOD1, ' '), null);
      adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
   }

   /**
    * Adds a listener for the Modify events of the text.
    */
   public void addModifyListener(Listener listener)
   {
      _text.addListener(SWT.Modify, listener);
   }

   /**
    * @return Whether the event comes from this field's text.
    */
   public boolean isEventSource(Event event)
   {
      return event.widget == _text;
   }

   @Override
   public void setFont(Font font)
   {
      super.setFont(font);
      _text.setFont(font);
   }

   public String getText()
   {
      return _text.getText();
   }

   public void setText(String text)
   {
      _text.setText(text);
   }
}
