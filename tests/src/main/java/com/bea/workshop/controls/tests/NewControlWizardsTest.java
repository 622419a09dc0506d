/*
 * Opens each new-control wizard in a dialog that does not block, fills its pages through the real
 * widgets, and checks both the page messages and the generated sources. The class setup builds one
 * project that every test shares, with package a holding two interfaces. It also points the
 * wls.server.resources system property at a temporary file of server resources, which the Browse
 * dialogs then list. Each test opens its dialog with open, which stores it in _dialog, and the
 * After method closes whatever is still open. finish asserts that the dialog closed, and created
 * waits for the build before reading the new file from package a.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.ui.wizards.NewDbControlParamWizardPage;
import com.bea.workshop.controls.ui.wizards.NewEjbControlParamWizardPage;
import com.bea.workshop.controls.ui.wizards.NewJmsControlParamWizardPage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The New Custom, Extensible Custom, Database, EJB and JMS Control wizards.
 */
public class NewControlWizardsTest
{
   /**
    * The data name of the file name field on the first page, which every wizard here shares.
    */
   private static final String FILE = NewFileWizardPage.WIDGET_FILE_NAME;

   /**
    * Created once and never deleted, so files that one test writes stay there for the tests that
    * run after it.
    */
   private static IProject _project;

   /**
    * The folder src/a: every wizard opens on it, and created looks there for new files.
    */
   private static IContainer _package;

   /**
    * JUnit makes a fresh instance for each test, so this holds only the dialog that the current
    * test opened last.
    */
   private WizardDialog _dialog;

   @BeforeClass
   public static void createProject() throws Exception
   {
      _project = TestUtil.createProject("wizards", "workshop.beehive.controls").getProject();
      // These two interfaces exist on the build path, so only other names draw the
      // not-on-the-build-path warnings. The ejb resource line below names them.
      TestUtil.write(_project, "src/a/AcctHome.java", "package a;\npublic interface AcctHome {}\n");
      TestUtil.write(_project, "src/a/Acct.java", "package a;\npublic interface Acct {}\n");
      // The types must be indexed before any wizard searches for them or validates them.
      TestUtil.waitForBuild();
      _package = _project.getFolder("src/a");
      // One resource per line, as a kind followed by fields separated by commas. Browsing the ejb
      // line gives the link accounts.jar#AccountEJB, the entity kind and the interfaces a.AcctHome
      // and a.Acct that ejbPageReportsMissingUnparsableAndUnknownNames expects.
      File resources = File.createTempFile("resources", ".txt");
      Files.write(resources.toPath(), Arrays.asList("datasource, jdbc/AccountsDS", "datasource, jdbc/OtherDS",
         "jmsqueue, jms/OrderQueue", "jmstopic, jms/PriceTopic", "jmsconnectionfactory, jms/CF",
         "ejb, accounts.jar, AccountEJB, entity, remote, ejb/Acct, ejb/AcctLocal, a.AcctHome, a.Acct, a.LHome, a.L"));
      // A system property stays set for every later test in the same process.
      System.setProperty("wls.server.resources", resources.getPath());
   }

   @After
   public void close()
   {
      // getShell is null once the dialog has closed, as it is after finish, so close is called
      // only on a dialog that is still open.
      if (_dialog.getShell() != null)
         _dialog.close();
   }

   @Test
   public void customControlGivesInterfaceAndImplementation() throws Exception
   {
      customControl("Custom", "Account", "public class AccountImpl implements Account, java.io.Serializable");
   }

   @Test
   public void extensibleCustomControlGivesExtensibleImplementation() throws Exception
   {
      customControl("ExtensibleCustom", "Ledger", "public class LedgerImpl implements Ledger, Extensible,");
   }

   /**
    * Finishes on the first page and checks the annotation and the declaration line of both the
    * interface and its Impl class. implementation is matched as the start of the class line, and
    * both files must be open in editors.
    */
   private void customControl(String wizard, String name, String implementation) throws Exception
   {
      open(wizard, _package, name);
      finish();
      // The newline in the expected text requires the annotation to sit on the line just above the
      // declaration.
      assertTrue(created(name, true).contains("@ControlInterface\npublic interface " + name + "\n"));
      assertTrue(created(name + "Impl", true).contains("@ControlImplementation\n" + implementation));
   }

   @Test
   public void dbControlCarriesBrowsedDataSource() throws Exception
   {
      open("Db", _package, "AccountDb");
      next();
      // Both datasource lines are listed in file order. The second one is chosen, and it must
      // appear in the annotation.
      assertEquals(Arrays.asList("jdbc/AccountsDS", "jdbc/OtherDS"),
         browse(TestUtil.button(_dialog.getShell(), "Browse..."), "jdbc/OtherDS"));
      finish();
      assertTrue(created("AccountDb", true).contains("@JdbcControl.ConnectionDataSource(jndiName=\"jdbc/OtherDS\")"));
   }

   @Test
   public void ejbControlCarriesJndiNameTypeAndSuggestedInterfaces() throws Exception
   {
      open("Ejb", _package, "AccountEjb");
      next();
      type(NewEjbControlParamWizardPage.WIDGET_JNDI_NAME_FIELD, "ejb/Account");
      // The caret is placed after the six characters of AcctHo, so that content assist completes
      // from there.
      Text home = type(NewEjbControlParamWizardPage.WIDGET_HOME_NAME, "AcctHo");
      home.setSelection(6);
      // MOD1 with space asks for completion proposals, and Enter accepts one. The expected extends
      // clause below shows that AcctHo ends up as a.AcctHome.
      key(home, ' ', SWT.MOD1);
      key(home, SWT.CR, 0);
      type(NewEjbControlParamWizardPage.WIDGET_BEAN_NAME, "a.Acct");
      // Pressing the session radio clears its siblings through press, so the control extends
      // SessionEJBControl.
      TestUtil.press(TestUtil.widget(_dialog.getShell(), NewEjbControlParamWizardPage.WIDGET_IS_SESSION));
      finish();
      String source = created("AccountEjb", true);
      assertTrue(source, source.contains("@EJBControl.EJBHome(jndiName=\"ejb/Account\")"));
      // The trailing newline makes the interface list the end of the extends clause.
      assertTrue(source, source.contains("extends org.apache.beehive.controls.system.ejb.SessionEJBControl, a.AcctHome, a.Acct\n"));
   }

   @Test
   public void jmsControlCarriesMessageAndDestinationTypesAndNames() throws Exception
   {
      open("Jms", _package, "Orders");
      next();
      // The combos come in tree order. Index 1 of the first yields MessageType.Text below and
      // index 1 of the second yields Queue, while dbAndJmsPagesRequireTheirNames picks Topic with
      // index 2 of the second.
      List<Combo> combos = TestUtil.widgets(_dialog.getShell(), Combo.class);
      select(combos.get(0), 1);
      select(combos.get(1), 1);
      // The resource file also lists a topic, so a list holding only the queue shows that the
      // browser follows the chosen destination type.
      assertEquals(Arrays.asList("jms/OrderQueue"), browse(
         TestUtil.widget(_dialog.getShell(), NewJmsControlParamWizardPage.BUTTON_SEND_NAME), "jms/OrderQueue"));
      type(NewJmsControlParamWizardPage.WIDGET_CONNECTION_NAME, "jms/CF");
      finish();
      String source = created("Orders", true);
      assertTrue(source, source.contains("@JMSControl.Destination(sendJndiName=\"jms/OrderQueue\", "
         + "sendType=JMSControl.DestinationType.Queue, jndiConnectionFactory=\"jms/CF\")"));
      // The annotation must sit on the line just before the sendMessage declaration, which is
      // indented by three spaces.
      assertTrue(source, source.contains("@JMSControl.Message(JMSControl.MessageType.Text)\n   public void sendMessage(String body);"));
   }

   @Test
   public void filePageRefusesTakenNamesNonPackagesAndNonControlsProjects() throws Exception
   {
      // An existing TakenImpl.java blocks the name Taken, because the Custom wizard also creates
      // the Impl class.
      TestUtil.write(_project, "src/a/TakenImpl.java", "package a;\nclass TakenImpl {}\n");
      open("Custom", _package, "Taken");
      expect(0, "A file named TakenImpl.java already exists.");
      type(FILE, "Acct");
      expect(0, "A file named Acct.java already exists.");
      type(FILE, "Foo.txt");
      expect(0, "The file name must end with .java");
      // a is both the typed name and the package of the container.
      type(FILE, "a");
      expect(0, "The control cannot have the same name as its package.");
      Tree tree = TestUtil.widget(_dialog.getShell(), NewFileWizardPage.WIDGET_CONTAINER_TREE);
      // The item is found by its data, the src folder resource, and not by its label.
      TreeItem src = TestUtil.item(tree.getItems(), item -> _project.getFolder("src").equals(item.getData()));
      tree.setSelection(src);
      // setSelection sends no event, so the Selection event is sent by hand for the page to
      // revalidate.
      tree.notifyListeners(SWT.Selection, event(src));
      expect(0, "Choose a Java source folder or package for the control.");
      // Closed here so that the dialog opened on the second project takes its place; the After
      // method then closes that one.
      _dialog.close();
      // Created as a controls project so that the wizard accepts it, then it loses the facet while
      // the wizard is open. Typing a new name revalidates the page and reports the change.
      IProject plain = TestUtil.createProject("plain", "workshop.beehive.controls").getProject();
      open("Custom", plain.getFolder("src/org"), "Foo");
      IFacetedProject faceted = ProjectFacetsManager.create(plain);
      // uninstallProjectFacet needs the exact installed version, which getInstalledVersion
      // supplies.
      faceted.uninstallProjectFacet(faceted.getInstalledVersion(ProjectFacetsManager.getProjectFacet("workshop.beehive.controls")), null, null);
      type(FILE, "Bar");
      expect(0, "The project plain is not a controls project.");
   }

   @Test
   public void ejbPageReportsMissingUnparsableAndUnknownNames() throws Exception
   {
      open("Ejb", _package, "LinkedEjb");
      next();
      // Choosing the JNDI name button while its field is empty reports the missing name. Choosing
      // the link button below does the same for the link.
      TestUtil.press(TestUtil.widget(_dialog.getShell(), NewEjbControlParamWizardPage.WIDGET_JNDI_NAME_BUTTON));
      expect(IMessageProvider.ERROR, "Enter the JNDI name of the EJB.");
      TestUtil.press(TestUtil.widget(_dialog.getShell(), NewEjbControlParamWizardPage.WIDGET_EJB_LINK_BUTTON));
      expect(IMessageProvider.ERROR, "Enter the EJB link, in the form jarfile#ejbname.");
      // A link in the form jarfile#ejbname clears that error, so the checks on the home and
      // business interfaces show next.
      type(NewEjbControlParamWizardPage.WIDGET_EJB_LINK_FIELD, "x.jar#X");
      // 1x starts with a digit, so it is not a valid type name; "a b" is refused below for its
      // space.
      type(NewEjbControlParamWizardPage.WIDGET_HOME_NAME, "1x");
      expect(IMessageProvider.ERROR, "The home interface is not a valid type name.");
      type(NewEjbControlParamWizardPage.WIDGET_HOME_NAME, "");
      expect(IMessageProvider.ERROR, "Enter the home interface of the EJB.");
      type(NewEjbControlParamWizardPage.WIDGET_HOME_NAME, "a.Missing");
      expect(IMessageProvider.WARNING, "The home interface is not on the build path of the project.");
      // Here the page is still incomplete. Once the business interface is filled, its unknown type
      // alone still lets the page complete.
      assertFalse(_dialog.getCurrentPage().isPageComplete());
      type(NewEjbControlParamWizardPage.WIDGET_HOME_NAME, "a.AcctHome");
      type(NewEjbControlParamWizardPage.WIDGET_BEAN_NAME, "a b");
      expect(IMessageProvider.ERROR, "The business interface is not a valid type name.");
      type(NewEjbControlParamWizardPage.WIDGET_BEAN_NAME, "");
      expect(IMessageProvider.ERROR, "Enter the business interface of the EJB.");
      type(NewEjbControlParamWizardPage.WIDGET_BEAN_NAME, "a.Missing");
      expect(IMessageProvider.WARNING, "The business interface is not on the build path of the project.");
      assertTrue(_dialog.getCurrentPage().isPageComplete());
      // Choosing the application EJB fills the link and both interfaces from the ejb resource line
      // and clears every message. Its entity kind makes the control extend EntityEJBControl.
      browse(TestUtil.button(_dialog.getShell(), "Browse Application EJBs..."), "AccountEJB (accounts.jar)");
      // NONE with a null message means that the page shows neither an error nor a warning.
      expect(IMessageProvider.NONE, null);
      finish();
      String source = created("LinkedEjb", true);
      assertTrue(source, source.contains("@EJBControl.EJBHome(ejbLink=\"accounts.jar#AccountEJB\")"));
      assertTrue(source, source.contains("extends org.apache.beehive.controls.system.ejb.EntityEJBControl, a.AcctHome, a.Acct\n"));
   }

   @Test
   public void dbAndJmsPagesRequireTheirNames() throws Exception
   {
      open("Db", _package, "Typed");
      next();
      type(NewDbControlParamWizardPage.WIDGET_DATASOURCE_NAME, "jdbc/Typed");
      expect(IMessageProvider.NONE, null);
      assertTrue(_dialog.getCurrentPage().isPageComplete());
      type(NewDbControlParamWizardPage.WIDGET_DATASOURCE_NAME, "");
      expect(IMessageProvider.ERROR, "Enter the JNDI name of a data source.");
      // An error message also disables Finish, which is checked on the button itself.
      assertFalse(TestUtil.button(_dialog.getShell(), "Finish").isEnabled());
      _dialog.close();
      open("Jms", _package, "Typed");
      next();
      type(NewJmsControlParamWizardPage.WIDGET_SEND_NAME, "q");
      type(NewJmsControlParamWizardPage.WIDGET_SEND_NAME, "");
      // While the destination type is still at its first entry, the empty name gives the message
      // for queue or topic. Index 2 of the second combo narrows the message to the topic.
      expect(IMessageProvider.ERROR, "Queue or topic JNDI name is required.");
      select(TestUtil.widgets(_dialog.getShell(), Combo.class).get(1), 2);
      expect(IMessageProvider.ERROR, "Topic JNDI name is required.");
      type(NewJmsControlParamWizardPage.WIDGET_SEND_NAME, "jms/PriceTopic");
      type(NewJmsControlParamWizardPage.WIDGET_CONNECTION_NAME, "f");
      type(NewJmsControlParamWizardPage.WIDGET_CONNECTION_NAME, "");
      expect(IMessageProvider.ERROR, "The JNDI name of the connection factory is required.");
      assertFalse(TestUtil.button(_dialog.getShell(), "Finish").isEnabled());
      type(NewJmsControlParamWizardPage.WIDGET_CONNECTION_NAME, "jms/CF");
      assertTrue(TestUtil.button(_dialog.getShell(), "Finish").isEnabled());
   }

   /**
    * Opens the wizard on a selection of the container's Java element, as the Package Explorer
    * gives it, and types the name on its file page.
    */
   private void open(String wizard, IContainer container, String name) throws Exception
   {
      // The extension id is built from the wizard argument, so "Db" opens
      // com.bea.workshop.controls.ui.wizards.NewDbControlFileWizard.
      INewWizard created = TestUtil.extension("org.eclipse.ui.newWizards",
         "com.bea.workshop.controls.ui.wizards.New" + wizard + "ControlFileWizard");
      // init runs before the dialog opens, so the wizard has the workbench and its starting
      // container by the time open creates the pages.
      created.init(PlatformUI.getWorkbench(), new StructuredSelection(JavaCore.create(container)));
      _dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), created);
      // Without blocking, open returns at once, and the test drives the dialog from this same UI
      // thread.
      _dialog.setBlockOnOpen(false);
      _dialog.open();
      type(FILE, name);
   }

   private Text type(String key, String text)
   {
      // Takes the first Text inside the named widget, the widget itself included, since a named
      // composite may wrap its field. Running events afterwards lets the page revalidate.
      Text field = TestUtil.widgets(TestUtil.widget(_dialog.getShell(), key), Text.class).get(0);
      field.setText(text);
      TestUtil.runEvents();
      return field;
   }

   /**
    * Sends only KeyDown, with the character taken from the key code, which suits space and SWT.CR.
    */
   private static void key(Text text, int key, int modifiers)
   {
      Event event = new Event();
      event.keyCode = key;
      event.character = (char) key;
      event.stateMask = modifiers;
      text.notifyListeners(SWT.KeyDown, event);
      TestUtil.runEvents();
   }

   private static void select(Combo combo, int index)
   {
      combo.select(index);
      // Combo.select sends no event, so Selection is sent by hand for the page to react.
      combo.notifyListeners(SWT.Selection, new Event());
   }

   private static Event event(TreeItem item)
   {
      Event event = new Event();
      event.item = item;
      return event;
   }

   /**
    * Presses a Browse button and chooses the resource with that label in the server browser.
    *
    * @return The labels the browser listed.
    */
   private static List<String> browse(Button button, String choice)
   {
      // Filled by the timer handler, which runs while the press below is inside the browser's
      // modal loop, so the list is complete when press returns.
      List<String> listed = new ArrayList<String>();
      TestUtil.onNextShell(shell -> {
         Table table = TestUtil.widgets(shell, Table.class).get(0);
         // The dialog fills its list in a UI job.
         for (long end = System.currentTimeMillis() + 10000; table.getItemCount() == 0 && System.currentTimeMillis() < end;)
            TestUtil.runEvents();
         for (TableItem item : table.getItems())
            listed.add(item.getText());
         // The row is chosen by the choice's position among the listed labels, which follows the
         // table order.
         table.setSelection(listed.indexOf(choice));
         table.notifyListeners(SWT.Selection, new Event());
         TestUtil.press(TestUtil.button(shell, "OK"));
      });
      // The handler is registered before the press, because the button opens a modal dialog and
      // press returns only after that dialog closes.
      TestUtil.press(button);
      return listed;
   }

   private void next()
   {
      TestUtil.press(TestUtil.button(_dialog.getShell(), "Next >"));
   }

   private void finish()
   {
      Button finish = TestUtil.button(_dialog.getShell(), "Finish");
      assertTrue(finish.isEnabled());
      TestUtil.press(finish);
      // A null shell shows that the wizard finished and the dialog closed, rather than staying
      // open on an error.
      assertNull(_dialog.getShell());
   }

   /**
    * Checks the current page's message: an error set as such when the type is 0.
    */
   private void expect(int type, String message)
   {
      WizardPage page = (WizardPage) _dialog.getCurrentPage();
      // For type 0 the error message is compared, and the message type, which is kept apart from
      // the error, must be NONE. Otherwise getMessage and its type are compared.
      assertEquals(message, type == 0 ? page.getErrorMessage() : page.getMessage());
      assertEquals(type == 0 ? IMessageProvider.NONE : type, page.getMessageType());
   }

   /**
    * @return The source of the new file, once it compiles without errors (and is open in an editor).
    */
   private static String created(String name, boolean opened) throws Exception
   {
      // The build has to finish first, or the problem markers checked below may not yet reflect
      // the new file.
      TestUtil.waitForBuild();
      IFile file = _package.getFile(new Path(name + ".java"));
      // Markers of PROBLEM and its subtypes on the file alone are checked. Any of error severity
      // fails the test, while warnings pass.
      assertTrue(name, file.findMaxProblemSeverity(IMarker.PROBLEM, true, 0) < IMarker.SEVERITY_ERROR);
      if (opened)
         assertNotNull(name, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
            .findEditor(new FileEditorInput(file)));
      return TestUtil.read(file);
   }
}
