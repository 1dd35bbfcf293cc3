/*
 * Shows a service provider's state text read-only in an AWT window. SetStateString replaces that
 * text. Closing the window calls the provider's DisposeStateFrame and then disposes the frame.
 */
package dravanor.digs;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextArea;

class ServiceProviderStateFrame extends Frame
{
	private int W = 640;
	private int H = 480;
	private int TEXT_W = 80;
	private int TEXT_H = 25;
	private TextArea mTextArea;
	private ServiceProvider mSP;

ServiceProviderStateFrame(String strText, ServiceProvider servicep)
{
	super();

	mSP = servicep;

	setLayout(new FlowLayout());

	// TextArea takes rows before columns, so this makes 25 rows by 80 columns.
	mTextArea = new TextArea(strText, TEXT_H, TEXT_W);
	mTextArea.setEditable(false);

	add(mTextArea);

	resize(W, H);
	show();
}


void SetStateString(String s)
{
	mTextArea.setText(s);
}


public boolean handleEvent(Event evt)
{
	if (evt.id == Event.WINDOW_DESTROY)
	{
		mSP.DisposeStateFrame();
		dispose();
	}

	return super.handleEvent(evt);
}


}
