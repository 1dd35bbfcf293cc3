package dravanor.util;

/*========================================================================

Something that is updated periodically, by an UpdateThread or an UpdateEvent

========================================================================*/
public interface UpdateHandler
{
    public void Update();
}
