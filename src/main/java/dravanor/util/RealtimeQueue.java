package dravanor.util;

/*========================================================================

A thread that executes RealtimeEvents in time order

========================================================================*/
public class RealtimeQueue extends Thread
{
    /**
     * NextEvent relies on Peek returning the earliest event under RealtimeEventIsLater.
     */
    private Heap mEventQueue;
    private boolean mbQuit;
    /**
     * Pushes minus pops, kept apart from the heap so GetSize stays cheap.
     */
    private int miSize;
    private int miPriority;

    // time between yields
    private static int TIME_BETWEEN_YIELDS = 50;

    // queue priorities
    public static final int PRIORITY_HIGH = 0;                        // run events back to back

    public static final int PRIORITY_LOW = 1;                // yield after each event

    // option set up variables
    private static final boolean USE_SLEEP = true;
    private static final int SLEEP_MS = 10;

    private static RealtimeQueue smQ;


    /*========================================================================
    Constructor
    ========================================================================*/
    public RealtimeQueue()
    {
        // The periodic yield event requeues itself after each run, so it stays scheduled for the
        // life of the queue.
        mEventQueue = new Heap( new RealtimeEventIsLater() );

        // empty event to perform occasional thread yielding
        YieldEvent Yield = new YieldEvent( 0, SLEEP_MS );

        // push a periodic event so we will yield every once in awhile
        Push( new PeriodicEvent( 0, TIME_BETWEEN_YIELDS, Yield ) );
    }


    /*========================================================================
    Removes and returns the next event if it is due

    @param lNow the current time

    @return the due event, or null if none is due
    ========================================================================*/
    private synchronized RealtimeEvent NextEvent( long lNow )
    {
        RealtimeEvent Event;

        Event = (RealtimeEvent)mEventQueue.Peek();

        if( Event == null )
        {
            ResourceManager.GetPrintStream().println( "RealtimeQueue peeked null!!!" );
            return( null );
        }

        // check to see if its time to call the event
        if( Event.mlTime <= lNow )
        {
            // Peek and Pop happen under the same lock that Push takes, so the popped event is the
            // one that was checked.
            Event = (RealtimeEvent)mEventQueue.Pop();

            if( Event == null )
            {
                ResourceManager.GetPrintStream().println( "RealtimeQueue popped null!!!" );
                return( null );
            }

            ChangeSize( -1 );
            return( Event );
        }

        return( null );
    }


    /*========================================================================
    Executes the real time queue
    ========================================================================*/
    public void run()
    {
        try
        {
            while( !mbQuit )
            {
                // if the Queue is empty, yield and continue
                if( mEventQueue.IsEmpty() )
                {
                    Yield();

                    continue;
                }

                // else get the next event
                long lNow = ResourceManager.GetTime();
                RealtimeEvent Event = NextEvent( lNow );

                // if their was no event ready, yield
                if( Event == null )
                {
                    Yield();

                    continue;
                }

                // else execute the event and delete it
                try
                {
                   // Runs outside the queue lock, so the event may Push new events, including
                   // itself.
                   Event.Execute( lNow, this );

                    // if we're running a "low-priority" real-time queue, yield after each event
                    if( miPriority == PRIORITY_LOW )
                    {
                      Yield();
                    }

                }
                catch( NullPointerException E )
                {
                    ResourceManager.GetPrintStream().println( "RealtimeEvent.Execute threw NullPointerException: " + Event.getClass().getName() );
                    // Rethrowing ends the thread. The outer catch logs again, and the cleanup
                    // below is skipped.
                    throw( E );
                }
            }
        }
        catch( NullPointerException e )
        {
            ResourceManager.GetPrintStream().println( "NullYuckyException" );
            throw( e );
        }

        // Reached only after ShutDown. Pending events are dropped, and the singleton is cleared so
        // the next GetQ starts a fresh queue.
        synchronized( this )
        {
            mEventQueue.Empty();
            mEventQueue = null;
        }

        synchronized( RealtimeQueue.class )
        {
            if( this == smQ )
            {
                smQ = null;
            }
        }

        return;
    }


    /*========================================================================
    Gets the singleton RealtimeQueue, always the same one

    @return a RealtimeQueue
    ========================================================================*/
    public static synchronized RealtimeQueue GetQ()
    {
        /* if there is no RealtimeQueue currently, create a new one and start it */
        if( RealtimeQueue.smQ == null )
        {
            // Created and started on the first call, or after the previous queue finished its run.
            RealtimeQueue.smQ = new RealtimeQueue();

            RealtimeQueue.smQ.start();
        }

        return( smQ );
    }


    /*========================================================================
    Changes the size of the queue (keeps track of how many are there, but
    not what they all are
    ========================================================================*/
    private synchronized void ChangeSize( int iDelta )
    {
        miSize += iDelta;
    }


    /*========================================================================
    Accessor
    ========================================================================*/
    public synchronized int GetSize()
    {
        return( miSize );
    }


    /*========================================================================
    Adds an event to the Queue

    @param Event the event to be added
    ========================================================================*/
    public synchronized void Push( RealtimeEvent Event )
    {
        // After the run loop has finished the heap is gone, and the event is dropped with the rest.
        if( mEventQueue == null )
        {
            return;
        }

        mEventQueue.Push( Event );
        ChangeSize( 1 );
    }


    /*========================================================================
    Stops the thread
    ========================================================================*/
    public synchronized void ShutDown()
    {
        // Takes effect after the event currently executing returns.
        mbQuit = true;
    }


    /*========================================================================
    Sets the queue's priority (PRIORITY_HIGH or PRIORITY_LOW)

    @param iPriority the priority
    ========================================================================*/
    public void SetPriority( int iPriority )
    {
        // Defaults to 0, which is PRIORITY_HIGH.
        miPriority = iPriority;
    }


    /*========================================================================
    Yields your thread
    ========================================================================*/
    private void Yield()
    {
        try
        {
            // Sleeps rather than calling Thread.yield. An interrupt only shortens the sleep.
            Thread.sleep( SLEEP_MS );
        }
        catch( InterruptedException e )
        {
        }
    }
}
