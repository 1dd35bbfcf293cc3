/*
 * Sends the browser to one of two pages, chosen by whether the JVM is JDK 1.1 compatible; page
 * parameters override the defaults, and an optional frame parameter names the target frame.
 */
package dravanor.ronin;

import dravanor.util.AppletResourceManager;
import dravanor.util.ExceptionManager;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Chooser is an applet which displays either a jdk10 or jdk11 version
 * of the Ronin game, based on the browser to which it is viewed.
 */
public class Chooser extends Applet {
  private static final String
    JDK10PARAMNAME = "jdk10page", JDK11PARAMNAME = "jdk11page",
    FRAMEPARAMNAME = "frame", DEFAULTJDK10PAGE = "RoninZip.html", DEFAULTJDK11PAGE = "RoninJar.html";

  public void init() {
    String aPageParam;
	AppletResourceManager aResourceManager = new AppletResourceManager(this, getDocumentBase());

    if (aResourceManager.IsJDK11Compatible()) {
	  aPageParam = getParameter(JDK11PARAMNAME);
	  if (aPageParam == null) aPageParam = DEFAULTJDK11PAGE;
	} else {
	  aPageParam = getParameter(JDK10PARAMNAME);
	  if (aPageParam == null) aPageParam = DEFAULTJDK10PAGE;
	}

	String aFrameParam = getParameter(FRAMEPARAMNAME);

    try {
	  // The page name is resolved against the applet's document base; if the URL is malformed,
	  // ExceptionManager gets the exception and no page is shown.
	  URL aPageOfChoice = new URL(getDocumentBase(),aPageParam);
	  System.out.print("Choosing: " + aPageParam);

	  if (aFrameParam != null) {
		System.out.print("#" + aFrameParam);
		getAppletContext().showDocument(aPageOfChoice,aFrameParam);
	  } else {
		getAppletContext().showDocument(aPageOfChoice);
      }
      System.out.println();

	} catch (MalformedURLException anException) {
	  ExceptionManager.HandleException(anException);
	}
  }
}
