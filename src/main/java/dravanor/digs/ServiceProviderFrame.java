/*
 * AWT window for one ServiceProvider. It shows the service name, host and port as read-only
 * fields, and takes a hub host and port for adding or removing parents. Its buttons call the
 * provider's AddParent, RemoveParent and UpdateStateFrame. Its text areas are filled by the
 * provider through SetParentListString, SetLogText and SetMessage. Events use the AWT handleEvent
 * and action callbacks.
 */
package dravanor.digs;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

class ServiceProviderFrame extends Frame {
   private TextField    mServiceName, mHostName, mServicePort;
   private TextField    mParentName, mParentPort;
   private TextField    mMessage;
   private Button       mAddParentButton, mRemoveParentButton,
                        mDumpStateButton;
   private TextArea     mParentTextArea, mLogTextArea;
   private Panel        mServicePanel, mParentEditPanel, mParentListPanel, mLogPanel, mMessagePanel;
   private ServiceProvider   mSP;

   ServiceProviderFrame(ServiceProvider sp) {
      // The window title carries the service name.
      super("DIGS SP: " + sp.GetServiceName());

      mSP = sp;

      setBackground(Color.lightGray);
      setLayout(new FlowLayout());
      add(mServicePanel = new Panel());
      add(mParentEditPanel = new Panel());
      add(mParentListPanel = new Panel());
      add(mLogPanel = new Panel());
      add(mMessagePanel = new Panel());

      mServicePanel.add(new Label("Service:"));
      mServicePanel.add(mServiceName = new TextField(mSP.GetServiceName()));
      mServicePanel.add(new Label("Hostname:"));
      mServicePanel.add(mHostName = new TextField(mSP.GetHostname()));
      mServicePanel.add(new Label("Port:"));
      mServicePanel.add(mServicePort = new TextField(Integer.toString(mSP.GetPort())));
      mServicePanel.add(mDumpStateButton = new Button("Dump State"));

      mParentEditPanel.add(new Label("Hub Hostname:"));
      mParentEditPanel.add(mParentName = new TextField(20));
      mParentEditPanel.add(new Label("Hub Port:"));
      mParentEditPanel.add(mParentPort = new TextField(5));
      mParentEditPanel.add(mAddParentButton = new Button("Add Hub"));
      mParentEditPanel.add(mRemoveParentButton = new Button("Remove Hub"));

      mParentListPanel.add(new Label("Parent Hubs:"));
      mParentListPanel.add(mParentTextArea = new TextArea(8, 60));

      mLogPanel.add(new Label("Log Report:"));
      mLogPanel.add(mLogTextArea = new TextArea(8, 60));

      mMessagePanel.add(new Label("Message:"));
      mMessagePanel.add(mMessage = new TextField(50));

      // Service details come from the provider and cannot be edited here.
      mServiceName.setEditable(false);
      mHostName.setEditable(false);
      mServicePort.setEditable(false);

      mMessage.setEditable(false);
      mParentTextArea.setEditable(false);
      mLogTextArea.setEditable(false);

      // The constructor sizes and shows the window, so it appears as soon as the provider makes
      // it.
      resize(640, 480);
      show();
   }

   public boolean handleEvent(Event event) {
      // Closing the window ends the whole process only if HandleShutDown returns true; otherwise
      // the event is passed on.
      if (event.id == Event.WINDOW_DESTROY && mSP.HandleShutDown()) {
         hide();
         System.exit(0);
      }
      return super.handleEvent(event);
   }

   void SetMessage(String s) {
      mMessage.setText(s);
   }

   public boolean action(Event event, Object arg) {
      // A non-numeric port or an unknown host is caught and shown in the message field, and true
      // marks the event handled.
      try {
         // if "Add Hub" pressed
         if (event.target == mAddParentButton) {
            mSP.AddParent(mParentName.getText(),
                                   Integer.parseInt(mParentPort.getText()));
            return true;
         }
         // if "Remove Hub" pressed
         else if (event.target == mRemoveParentButton) {
            mSP.RemoveParent(mParentName.getText(),
                             Integer.parseInt(mParentPort.getText()));
            return true;
         }
         // if "Dump State" pressed
         else if (event.target == mDumpStateButton) {
            mSP.UpdateStateFrame();
            return true;
         }
      }
      catch (Exception e) {
         SetMessage("Exception: " + e.getMessage());
         return true;
      }
      // Other targets return false, so AWT keeps handling the event.
      return false;
   }

   void SetParentListString(String s) {
      mParentTextArea.setText(s);
   }

   void SetLogText(String s) {
      mLogTextArea.setText(s);
   }
}
