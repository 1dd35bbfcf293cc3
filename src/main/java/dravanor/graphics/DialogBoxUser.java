/*
 * Declares the two calls a dialog's opener implements: OkDialog's setup calls Disable, and closing
 * it calls Enable.
 */
package dravanor.graphics;

//============================================================================
//-- DialogBoxUser interface -------------------------------------------------
//============================================================================

public interface DialogBoxUser
{
  public void Disable();
  public void Enable();
}
